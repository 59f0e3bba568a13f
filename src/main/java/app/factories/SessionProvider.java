package app.factories;

import app.service.AppComponent;
import app.service.KeyValueStore;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies a KeyValueStore from providePlatformFeatures on the module, using the AppComponent
 * obtained at each get call.
 */
public final class SessionProvider implements b_2<KeyValueStore> {
  private final ServiceModule module;

  private final a_2<AppComponent> inputProvider;

  public SessionProvider(final ServiceModule module,
      final a_2<AppComponent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static SessionProvider create(final ServiceModule module,
      final a_2<AppComponent> inputProvider) {
    return new SessionProvider(module, inputProvider);
  }

  public static KeyValueStore proxySession(final ServiceModule instance, final AppComponent input) {
    return d_2.d(instance.providePlatformFeatures(input));
  }

  @Override
  public KeyValueStore get() {
    // Nothing is kept between calls, so each call goes through the module again.
    return proxySession(module, inputProvider.get());
  }
}
