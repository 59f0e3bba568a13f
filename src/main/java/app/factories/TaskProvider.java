package app.factories;

import app.chords.SongTable;
import chords.ChordRepository;
import app.service.Settings2;
import kl.a_2;
import lk.b_2;
import lk.d_2;
import app.tutorial.TutorialRepository;

/**
 * Supplies the TutorialRepository from provideSongListModel, combining the SongTable, the
 * ChordRepository and Settings2.
 */
public final class TaskProvider implements b_2<TutorialRepository> {
  private final AppModule module;

  private final a_2<SongTable> repositoryProvider;

  private final a_2<ChordRepository> clientProvider;

  private final a_2<Settings2> storeProvider;

  public TaskProvider(final AppModule module,
      final a_2<SongTable> repositoryProvider,
      final a_2<ChordRepository> clientProvider,
      final a_2<Settings2> storeProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
  }

  public static TaskProvider create(final AppModule module,
      final a_2<SongTable> repositoryProvider,
      final a_2<ChordRepository> clientProvider,
      final a_2<Settings2> storeProvider) {
    return new TaskProvider(module, repositoryProvider, clientProvider, storeProvider);
  }

  public static TutorialRepository proxyTask(final AppModule instance,
      final SongTable repository, final ChordRepository client, final Settings2 store) {
    return d_2.d(instance.provideSongListModel(repository, client, store));
  }

  @Override
  public TutorialRepository get() {
    // Providers are queried in argument order. If the SongTable provider throws, the other two are
    // never called.
    return proxyTask(module, repositoryProvider.get(), clientProvider.get(), storeProvider.get());
  }
}
