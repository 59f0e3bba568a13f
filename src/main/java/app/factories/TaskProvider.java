/*
 * Dagger factory for a TutorialRepository created by AppModule.provideSongListModel from a
 * SongTable, a ChordRepository and a Settings2. get() resolves the three providers in that order,
 * passes them to the static proxyTask and null-checks the module's result; nothing is cached, so
 * every call reaches the module.
 */
package app.factories;

import app.chords.SongTable;
import chords.ChordRepository;
import app.service.Settings2;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.tutorial.TutorialRepository;

public final class TaskProvider implements Factory<TutorialRepository> {
  private final AppModule module;

  /**
   * Yields the SongTable passed as repository; clientProvider feeds client and storeProvider feeds
   * store.
   */
  private final Provider<SongTable> repositoryProvider;

  private final Provider<ChordRepository> clientProvider;

  private final Provider<Settings2> storeProvider;

  public TaskProvider(final AppModule module,
      final Provider<SongTable> repositoryProvider,
      final Provider<ChordRepository> clientProvider,
      final Provider<Settings2> storeProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
  }

  public static TaskProvider create(final AppModule module,
      final Provider<SongTable> repositoryProvider,
      final Provider<ChordRepository> clientProvider,
      final Provider<Settings2> storeProvider) {
    return new TaskProvider(module, repositoryProvider, clientProvider, storeProvider);
  }

  public static TutorialRepository proxyTask(final AppModule instance,
      final SongTable repository, final ChordRepository client, final Settings2 store) {
    // NullPointerException if provideSongListModel returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSongListModel(repository, client, store));
  }

  @Override
  public TutorialRepository get() {
    return proxyTask(module, repositoryProvider.get(), clientProvider.get(), storeProvider.get());
  }
}
