/*
 * Dagger factory building a SongDataSource via AppModule.provideStrummingModel from four
 * dependencies: a source of chord lists, a source of single chords, a ChangeListener2 over
 * SongFlag and a Settings2. Each get() resolves all four providers in that order and calls the
 * module again.
 */
package app.factories;

import app.chord.SongDataSource;
import app.chord2.Chord;
import app.strumming.SongFlag;
import app.service.Settings2;
import chords.ChangeListener2;
import java.util.List;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailProvider implements Factory<SongDataSource> {
  private final AppModule module;

  /**
   * The outer javax Provider yields an app.chords3.Provider, so the module receives the source
   * object itself, not a resolved List<Chord>; itemProvider works the same way for a single Chord.
   */
  private final Provider<app.chords3.Provider<List<Chord>>> listProvider;

  private final Provider<app.chords3.Provider<Chord>> itemProvider;

  private final Provider<ChangeListener2<SongFlag>> filterProvider;

  private final Provider<Settings2> storeProvider;

  public DetailProvider(final AppModule module,
      final Provider<app.chords3.Provider<List<Chord>>> listProvider,
      final Provider<app.chords3.Provider<Chord>> itemProvider,
      final Provider<ChangeListener2<SongFlag>> filterProvider,
      final Provider<Settings2> storeProvider) {
    this.module = module;
    this.listProvider = listProvider;
    this.itemProvider = itemProvider;
    this.filterProvider = filterProvider;
    this.storeProvider = storeProvider;
  }

  public static DetailProvider create(final AppModule module,
      final Provider<app.chords3.Provider<List<Chord>>> listProvider,
      final Provider<app.chords3.Provider<Chord>> itemProvider,
      final Provider<ChangeListener2<SongFlag>> filterProvider,
      final Provider<Settings2> storeProvider) {
    return new DetailProvider(module, listProvider, itemProvider, filterProvider, storeProvider);
  }

  public static SongDataSource proxyDetail(final AppModule instance,
      final app.chords3.Provider<List<Chord>> list, final app.chords3.Provider<Chord> item,
      final ChangeListener2<SongFlag> filter, final Settings2 store) {
    // A null SongDataSource from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideStrummingModel(list, item, filter, store));
  }

  @Override
  public SongDataSource get() {
    return proxyDetail(module, listProvider.get(), itemProvider.get(), filterProvider.get(), storeProvider.get());
  }
}
