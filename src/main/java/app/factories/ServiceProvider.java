package app.factories;

import app.chord.SongRepository;
import app.chord2.Chord;
import app.chords.SongTable;
import app.config.AppConfig;
import app.flags.SongFlag;
import app.service.AppComponent;
import app.service.Settings2;
import evmevo.data.GamePackIndex;
import chords.ChangeListener2;
import chords.ChordRepository;
import java.util.List;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the SongRepository from provideSongModel. It takes eight dependencies: song table,
 * chord-list source, pack index source, chord repository, song-flag listener, Settings2,
 * AppComponent and AppConfig.
 */
public final class ServiceProvider implements b_2<SongRepository> {
  private final AppModule module;

  private final a_2<SongTable> repositoryProvider;

  private final a_2<app.chords3.Provider<List<Chord>>> itemsProvider;

  private final a_2<app.chords3.Provider<GamePackIndex>> settingsProvider;

  private final a_2<ChordRepository> clientProvider;

  private final a_2<ChangeListener2<SongFlag>> filterProvider;

  private final a_2<Settings2> storeProvider;

  private final a_2<AppComponent> inputProvider;

  private final a_2<AppConfig> environmentProvider;

  public ServiceProvider(final AppModule module,
      final a_2<SongTable> repositoryProvider,
      final a_2<app.chords3.Provider<List<Chord>>> itemsProvider,
      final a_2<app.chords3.Provider<GamePackIndex>> settingsProvider,
      final a_2<ChordRepository> clientProvider,
      final a_2<ChangeListener2<SongFlag>> filterProvider,
      final a_2<Settings2> storeProvider,
      final a_2<AppComponent> inputProvider,
      final a_2<AppConfig> environmentProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.itemsProvider = itemsProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.filterProvider = filterProvider;
    this.storeProvider = storeProvider;
    this.inputProvider = inputProvider;
    this.environmentProvider = environmentProvider;
  }

  public static ServiceProvider create(final AppModule module,
      final a_2<SongTable> repositoryProvider,
      final a_2<app.chords3.Provider<List<Chord>>> itemsProvider,
      final a_2<app.chords3.Provider<GamePackIndex>> settingsProvider,
      final a_2<ChordRepository> clientProvider,
      final a_2<ChangeListener2<SongFlag>> filterProvider,
      final a_2<Settings2> storeProvider,
      final a_2<AppComponent> inputProvider,
      final a_2<AppConfig> environmentProvider) {
    return new ServiceProvider(module, repositoryProvider, itemsProvider, settingsProvider, clientProvider, filterProvider, storeProvider, inputProvider, environmentProvider);
  }

  public static SongRepository proxyService(final AppModule instance,
      final SongTable repository, final app.chords3.Provider<List<Chord>> items,
      final app.chords3.Provider<GamePackIndex> settings, final ChordRepository client,
      final ChangeListener2<SongFlag> filter, final Settings2 store, final AppComponent input,
      final AppConfig environment) {
    // This argument order must match provideSongModel's parameter order exactly. The two
    // app.chords3.Provider values differ only in their type argument.
    return d_2.d(instance.provideSongModel(repository, items, settings, client, filter, store, input, environment));
  }

  @Override
  public SongRepository get() {
    // All eight providers are queried left to right on every call. A throw from one skips all the
    // providers after it, and nothing is built.
    return proxyService(module, repositoryProvider.get(), itemsProvider.get(), settingsProvider.get(), clientProvider.get(), filterProvider.get(), storeProvider.get(), inputProvider.get(), environmentProvider.get());
  }
}
