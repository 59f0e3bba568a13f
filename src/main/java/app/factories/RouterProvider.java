package app.factories;

import app.access.SettingsResolver;
import app.game2.GameScreen;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the SettingsResolver from provideResolver on a ServiceModule, using the GameScreen
 * current at each get call.
 */
public final class RouterProvider implements b_2<SettingsResolver> {
  private final ServiceModule module;

  private final a_2<GameScreen> configProvider;

  public RouterProvider(final ServiceModule module,
      final a_2<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static RouterProvider create(final ServiceModule module,
      final a_2<GameScreen> configProvider) {
    return new RouterProvider(module, configProvider);
  }

  public static SettingsResolver proxyRouter(final ServiceModule instance, final GameScreen config) {
    return d_2.d(instance.provideResolver(config));
  }

  @Override
  public SettingsResolver get() {
    // Not cached, so each call repeats the module call.
    return proxyRouter(module, configProvider.get());
  }
}
