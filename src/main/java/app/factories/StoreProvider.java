package app.factories;

import app.service.AppComponent;
import app.service.ToggleSettings;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies ToggleSettings from providePurchasePreferences on the ServiceModule, given the current
 * AppComponent.
 */
public final class StoreProvider implements b_2<ToggleSettings> {
  private final ServiceModule module;

  private final a_2<AppComponent> inputProvider;

  public StoreProvider(final ServiceModule module,
      final a_2<AppComponent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static StoreProvider create(final ServiceModule module,
      final a_2<AppComponent> inputProvider) {
    return new StoreProvider(module, inputProvider);
  }

  public static ToggleSettings proxyStore(final ServiceModule instance, final AppComponent input) {
    return d_2.d(instance.providePurchasePreferences(input));
  }

  @Override
  public ToggleSettings get() {
    // Each call reads the input provider and invokes the module again.
    return proxyStore(module, inputProvider.get());
  }
}
