package app.factories;

import app.chord.SongDataSource;
import app.chord2.Chord;
import app.flags.SongFlag;
import app.service.Settings2;
import chords.ChangeListener2;
import java.util.List;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the SongDataSource from provideStrummingModel. It combines the chord-list source, the
 * single-Chord source, the song-flag listener and Settings2.
 */
public final class DetailProvider implements b_2<SongDataSource> {
  private final AppModule module;

  private final a_2<app.chords3.Provider<List<Chord>>> listProvider;

  /**
   * This differs from listProvider only in the type argument of app.chords3.Provider: one Chord
   * rather than a list.
   */
  private final a_2<app.chords3.Provider<Chord>> itemProvider;

  private final a_2<ChangeListener2<SongFlag>> filterProvider;

  private final a_2<Settings2> storeProvider;

  public DetailProvider(final AppModule module,
      final a_2<app.chords3.Provider<List<Chord>>> listProvider,
      final a_2<app.chords3.Provider<Chord>> itemProvider,
      final a_2<ChangeListener2<SongFlag>> filterProvider,
      final a_2<Settings2> storeProvider) {
    this.module = module;
    this.listProvider = listProvider;
    this.itemProvider = itemProvider;
    this.filterProvider = filterProvider;
    this.storeProvider = storeProvider;
  }

  public static DetailProvider create(final AppModule module,
      final a_2<app.chords3.Provider<List<Chord>>> listProvider,
      final a_2<app.chords3.Provider<Chord>> itemProvider,
      final a_2<ChangeListener2<SongFlag>> filterProvider,
      final a_2<Settings2> storeProvider) {
    return new DetailProvider(module, listProvider, itemProvider, filterProvider, storeProvider);
  }

  public static SongDataSource proxyDetail(final AppModule instance,
      final app.chords3.Provider<List<Chord>> list, final app.chords3.Provider<Chord> item,
      final ChangeListener2<SongFlag> filter, final Settings2 store) {
    return d_2.d(instance.provideStrummingModel(list, item, filter, store));
  }

  @Override
  public SongDataSource get() {
    // Providers are queried left to right on each call. If one throws, the rest are not called and
    // no SongDataSource is built.
    return proxyDetail(module, listProvider.get(), itemProvider.get(), filterProvider.get(), storeProvider.get());
  }
}
