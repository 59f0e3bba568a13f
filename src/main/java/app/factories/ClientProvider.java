package app.factories;

import app.game2.GameScreen;
import chords.ChordRepository;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies a ChordRepository from provideChordRepository, fetching the GameScreen from its
 * provider on each get.
 */
public final class ClientProvider implements b_2<ChordRepository> {
  private final AppModule module;

  private final a_2<GameScreen> configProvider;

  public ClientProvider(final AppModule module,
      final a_2<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ClientProvider create(final AppModule module,
      final a_2<GameScreen> configProvider) {
    return new ClientProvider(module, configProvider);
  }

  public static ChordRepository proxyClient(final AppModule instance, final GameScreen config) {
    return d_2.d(instance.provideChordRepository(config));
  }

  @Override
  public ChordRepository get() {
    // Nothing is cached here. A null module fails with NullPointerException only when get runs.
    return proxyClient(module, configProvider.get());
  }
}
