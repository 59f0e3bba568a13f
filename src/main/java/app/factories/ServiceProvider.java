/*
 * Dagger factory assembling a SongRepository via AppModule.provideSongModel from eight
 * dependencies: a SongTable, a source of chord lists, a source of GamePackIndex, a
 * ChordRepository, a SongFlag listener, a Settings2, an AppComponent and an AppConfig. The
 * constructor and create only keep the module and eight providers; get() resolves them in that
 * order, calls the static proxyService and null-checks the result. Each get() repeats all eight
 * lookups and the module call.
 */
package app.factories;

import app.chord.SongRepository;
import app.chord2.Chord;
import app.chords.SongTable;
import app.config.AppConfig;
import app.strumming.SongFlag;
import app.service.AppComponent;
import app.service.Settings2;
import evmevo.data.GamePackIndex;
import chords.ChangeListener2;
import chords.ChordRepository;
import java.util.List;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider implements Factory<SongRepository> {
  private final AppModule module;

  private final Provider<SongTable> repositoryProvider;

  /**
   * The javax Provider yields an app.chords3.Provider, so the module receives a chord-list source
   * rather than a resolved list; settingsProvider likewise yields a source of GamePackIndex.
   */
  private final Provider<app.chords3.Provider<List<Chord>>> itemsProvider;

  private final Provider<app.chords3.Provider<GamePackIndex>> settingsProvider;

  private final Provider<ChordRepository> clientProvider;

  private final Provider<ChangeListener2<SongFlag>> filterProvider;

  private final Provider<Settings2> storeProvider;

  private final Provider<AppComponent> inputProvider;

  private final Provider<AppConfig> environmentProvider;

  /**
   * Parameter order must match create and the field assignments; the two app.chords3.Provider
   * parameters differ in their type argument, so the compiler still rejects a swap between them.
   */
  public ServiceProvider(final AppModule module,
      final Provider<SongTable> repositoryProvider,
      final Provider<app.chords3.Provider<List<Chord>>> itemsProvider,
      final Provider<app.chords3.Provider<GamePackIndex>> settingsProvider,
      final Provider<ChordRepository> clientProvider,
      final Provider<ChangeListener2<SongFlag>> filterProvider,
      final Provider<Settings2> storeProvider,
      final Provider<AppComponent> inputProvider,
      final Provider<AppConfig> environmentProvider) {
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
      final Provider<SongTable> repositoryProvider,
      final Provider<app.chords3.Provider<List<Chord>>> itemsProvider,
      final Provider<app.chords3.Provider<GamePackIndex>> settingsProvider,
      final Provider<ChordRepository> clientProvider,
      final Provider<ChangeListener2<SongFlag>> filterProvider,
      final Provider<Settings2> storeProvider,
      final Provider<AppComponent> inputProvider,
      final Provider<AppConfig> environmentProvider) {
    return new ServiceProvider(module, repositoryProvider, itemsProvider, settingsProvider, clientProvider, filterProvider, storeProvider, inputProvider, environmentProvider);
  }

  public static SongRepository proxyService(final AppModule instance,
      final SongTable repository, final app.chords3.Provider<List<Chord>> items,
      final app.chords3.Provider<GamePackIndex> settings, final ChordRepository client,
      final ChangeListener2<SongFlag> filter, final Settings2 store, final AppComponent input,
      final AppConfig environment) {
    return Preconditions.checkNotNullFromProvides(instance.provideSongModel(repository, items, settings, client, filter, store, input, environment));
  }

  @Override
  public SongRepository get() {
    // Arguments are evaluated left to right, so a provider that throws stops later providers from
    // being resolved and the module from being called.
    return proxyService(module, repositoryProvider.get(), itemsProvider.get(), settingsProvider.get(), clientProvider.get(), filterProvider.get(), storeProvider.get(), inputProvider.get(), environmentProvider.get());
  }
}
