/*
 * Dagger factory for an AudioPlayer built by AppModule.provideInternalMusicPlayer from a
 * GameScreen. Construction only stores the module and the GameScreen provider; get() resolves that
 * provider and calls the module again each time, caching nothing.
 */
package app.factories;

import app.audio.AudioPlayer;
import app.game2.GameScreen;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackupCacheProvider implements Factory<AudioPlayer> {
  private final AppModule module;

  private final Provider<GameScreen> configProvider;

  public BackupCacheProvider(final AppModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static BackupCacheProvider create(final AppModule module,
      final Provider<GameScreen> configProvider) {
    return new BackupCacheProvider(module, configProvider);
  }

  /**
   * Static entry point that works without a factory instance; a null from the module method
   * becomes a NullPointerException here.
   */
  public static AudioPlayer proxyBackupCache(final AppModule instance,
      final GameScreen config) {
    return Preconditions.checkNotNullFromProvides(instance.provideInternalMusicPlayer(config));
  }

  @Override
  public AudioPlayer get() {
    return proxyBackupCache(module, configProvider.get());
  }
}
