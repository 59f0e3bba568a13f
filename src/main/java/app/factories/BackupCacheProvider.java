package app.factories;

import app.audio.AudioPlayer;
import app.game2.GameScreen;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the AudioPlayer from provideInternalMusicPlayer. CacheProvider yields the same type
 * from provideExternalMusicPlayer, so consumers must keep the two apart.
 */
public final class BackupCacheProvider implements b_2<AudioPlayer> {
  private final AppModule module;

  private final a_2<GameScreen> configProvider;

  public BackupCacheProvider(final AppModule module,
      final a_2<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static BackupCacheProvider create(final AppModule module,
      final a_2<GameScreen> configProvider) {
    return new BackupCacheProvider(module, configProvider);
  }

  public static AudioPlayer proxyBackupCache(final AppModule instance,
      final GameScreen config) {
    return d_2.d(instance.provideInternalMusicPlayer(config));
  }

  @Override
  public AudioPlayer get() {
    // Not cached.
    return proxyBackupCache(module, configProvider.get());
  }
}
