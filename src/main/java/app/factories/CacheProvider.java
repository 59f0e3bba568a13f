package app.factories;

import app.audio.AudioPlayer;
import app.game2.GameScreen;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the AudioPlayer from provideExternalMusicPlayer. BackupCacheProvider yields the same
 * type, so consumers taking both must not swap them.
 */
public final class CacheProvider implements b_2<AudioPlayer> {
  private final AppModule module;

  private final a_2<GameScreen> configProvider;

  public CacheProvider(final AppModule module,
      final a_2<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static CacheProvider create(final AppModule module,
      final a_2<GameScreen> configProvider) {
    return new CacheProvider(module, configProvider);
  }

  public static AudioPlayer proxyCache(final AppModule instance, final GameScreen config) {
    return d_2.d(instance.provideExternalMusicPlayer(config));
  }

  @Override
  public AudioPlayer get() {
    return proxyCache(module, configProvider.get());
  }
}
