/*
 * Dagger factory that turns a GameScreen into an AudioPlayer through
 * AppModule.provideExternalMusicPlayer. It holds only the module and the GameScreen provider, and
 * every get() fetches the GameScreen again and calls the module again.
 */
package app.factories;

import app.audio.AudioPlayer;
import app.game2.GameScreen;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheProvider implements Factory<AudioPlayer> {
  private final AppModule module;

  private final Provider<GameScreen> configProvider;

  public CacheProvider(final AppModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static CacheProvider create(final AppModule module,
      final Provider<GameScreen> configProvider) {
    return new CacheProvider(module, configProvider);
  }

  public static AudioPlayer proxyCache(final AppModule instance, final GameScreen config) {
    // A null return from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideExternalMusicPlayer(config));
  }

  @Override
  public AudioPlayer get() {
    return proxyCache(module, configProvider.get());
  }
}
