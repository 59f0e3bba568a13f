/*
 * Dagger factory supplying a ChordRepository: get() pulls a GameScreen from configProvider and
 * passes it to AppModule.provideChordRepository, once per call with no caching.
 */
package app.factories;

import app.game2.GameScreen;
import chords.ChordRepository;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientProvider implements Factory<ChordRepository> {
  private final AppModule module;

  private final Provider<GameScreen> configProvider;

  public ClientProvider(final AppModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ClientProvider create(final AppModule module,
      final Provider<GameScreen> configProvider) {
    return new ClientProvider(module, configProvider);
  }

  /**
   * Shared static path for get() and for callers holding their own module and GameScreen; a null
   * result from the module is rejected with a NullPointerException.
   */
  public static ChordRepository proxyClient(final AppModule instance, final GameScreen config) {
    return Preconditions.checkNotNullFromProvides(instance.provideChordRepository(config));
  }

  @Override
  public ChordRepository get() {
    return proxyClient(module, configProvider.get());
  }
}
