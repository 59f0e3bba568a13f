/*
 * Dagger factory yielding a KeyValueStore from ServiceModule.providePlatformFeatures, called with
 * the AppComponent resolved at each get(). No store is kept here, so each call returns whatever
 * the module produces at that moment.
 */
package app.factories;

import app.service.AppComponent;
import app.service.KeyValueStore;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvider implements Factory<KeyValueStore> {
  private final ServiceModule module;

  private final Provider<AppComponent> inputProvider;

  public SessionProvider(final ServiceModule module,
      final Provider<AppComponent> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static SessionProvider create(final ServiceModule module,
      final Provider<AppComponent> inputProvider) {
    return new SessionProvider(module, inputProvider);
  }

  public static KeyValueStore proxySession(final ServiceModule instance, final AppComponent input) {
    // A null KeyValueStore from the module surfaces as NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePlatformFeatures(input));
  }

  @Override
  public KeyValueStore get() {
    return proxySession(module, inputProvider.get());
  }
}
