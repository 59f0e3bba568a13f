/*
 * Dagger factory supplying ToggleSettings via ServiceModule.providePurchasePreferences, with the
 * AppComponent resolved at each get(). Construction does no work beyond storing the module and
 * provider.
 */
package app.factories;

import app.service.AppComponent;
import app.service.ToggleSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreProvider implements Factory<ToggleSettings> {
  private final ServiceModule module;

  private final Provider<AppComponent> inputProvider;

  public StoreProvider(final ServiceModule module,
      final Provider<AppComponent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static StoreProvider create(final ServiceModule module,
      final Provider<AppComponent> inputProvider) {
    return new StoreProvider(module, inputProvider);
  }

  public static ToggleSettings proxyStore(final ServiceModule instance, final AppComponent input) {
    // A null from providePurchasePreferences is reported as NullPointerException rather than
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasePreferences(input));
  }

  @Override
  public ToggleSettings get() {
    return proxyStore(module, inputProvider.get());
  }
}
