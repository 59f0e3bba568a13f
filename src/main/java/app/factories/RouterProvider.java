/*
 * Dagger factory producing a SettingsResolver from ServiceModule.provideResolver, given the
 * GameScreen its provider yields at each get(). Nothing is stored beyond the module and provider,
 * so every call goes back to the module.
 */
package app.factories;

import app.access.SettingsResolver;
import app.game2.GameScreen;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterProvider implements Factory<SettingsResolver> {
  private final ServiceModule module;

  private final Provider<GameScreen> configProvider;

  public RouterProvider(final ServiceModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static RouterProvider create(final ServiceModule module,
      final Provider<GameScreen> configProvider) {
    return new RouterProvider(module, configProvider);
  }

  public static SettingsResolver proxyRouter(final ServiceModule instance, final GameScreen config) {
    // Throws NullPointerException when provideResolver returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideResolver(config));
  }

  @Override
  public SettingsResolver get() {
    return proxyRouter(module, configProvider.get());
  }
}
