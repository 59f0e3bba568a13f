/*
 * Dagger factory exposing the ChordResolver held by a GameScreen, reached through
 * LoaderModule.getConfig rather than AppModule. get() resolves the GameScreen on each call and
 * returns whatever that field holds at the time.
 */
package app.factories;

import app.game2.GameScreen;
import billing2.ChordResolver;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<ChordResolver> {
  private final LoaderModule loaderModule;

  private final Provider<GameScreen> configProvider;

  public ConfigProvider(final LoaderModule loaderModule,
      final Provider<GameScreen> configProvider) {
    this.loaderModule = loaderModule;
    this.configProvider = configProvider;
  }

  public static ConfigProvider create(final LoaderModule loaderModule,
      final Provider<GameScreen> configProvider) {
    return new ConfigProvider(loaderModule, configProvider);
  }

  public static ChordResolver proxyConfig(final LoaderModule instance,
      final GameScreen config) {
    // getConfig reads notesData directly, so a GameScreen whose field is null makes this throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getConfig(config));
  }

  @Override
  public ChordResolver get() {
    return proxyConfig(loaderModule, configProvider.get());
  }
}
