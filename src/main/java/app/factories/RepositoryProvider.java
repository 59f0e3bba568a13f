package app.factories;

import app.service.AppComponent;
import app.chords.SongTable;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the SongTable from provideSongDatabase, passing the AppComponent obtained at each get
 * call.
 */
public final class RepositoryProvider implements b_2<SongTable> {
  private final AppModule module;

  private final a_2<AppComponent> inputProvider;

  public RepositoryProvider(final AppModule module,
      final a_2<AppComponent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static RepositoryProvider create(final AppModule module,
      final a_2<AppComponent> inputProvider) {
    return new RepositoryProvider(module, inputProvider);
  }

  public static SongTable proxyRepository(final AppModule instance, final AppComponent input) {
    return d_2.d(instance.provideSongDatabase(input));
  }

  @Override
  public SongTable get() {
    // Every call queries the input provider and the module again. Nothing is kept between calls.
    return proxyRepository(module, inputProvider.get());
  }
}
