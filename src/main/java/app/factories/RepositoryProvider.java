/*
 * Dagger factory obtaining a SongTable from AppModule.provideSongDatabase, passing it the
 * AppComponent resolved on each get(). The factory keeps no SongTable, so each get() asks the
 * module again.
 */
package app.factories;

import app.service.AppComponent;
import app.chords.SongTable;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProvider implements Factory<SongTable> {
  private final AppModule module;

  private final Provider<AppComponent> inputProvider;

  public RepositoryProvider(final AppModule module,
      final Provider<AppComponent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static RepositoryProvider create(final AppModule module,
      final Provider<AppComponent> inputProvider) {
    return new RepositoryProvider(module, inputProvider);
  }

  public static SongTable proxyRepository(final AppModule instance, final AppComponent input) {
    // A null SongTable from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSongDatabase(input));
  }

  @Override
  public SongTable get() {
    return proxyRepository(module, inputProvider.get());
  }
}
