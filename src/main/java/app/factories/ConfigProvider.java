package app.factories;

import app.game2.GameScreen;
import billing2.ChordResolver;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the ChordResolver held in the GameScreen's notesData field, read through
 * LoaderModule.getConfig on each get call.
 */
public final class ConfigProvider implements b_2<ChordResolver> {
  private final LoaderModule loaderModule;

  private final a_2<GameScreen> configProvider;

  public ConfigProvider(final LoaderModule loaderModule,
      final a_2<GameScreen> configProvider) {
    this.loaderModule = loaderModule;
    this.configProvider = configProvider;
  }

  public static ConfigProvider create(final LoaderModule loaderModule,
      final a_2<GameScreen> configProvider) {
    return new ConfigProvider(loaderModule, configProvider);
  }

  public static ChordResolver proxyConfig(final LoaderModule instance,
      final GameScreen config) {
    return d_2.d(instance.getConfig(config));
  }

  @Override
  public ChordResolver get() {
    // If notesData is reassigned, later calls see the new value.
    return proxyConfig(loaderModule, configProvider.get());
  }
}
