/*
 * Builds a SubscriptionChecker from a key-value store, a SellatorManager and toggle settings.
 * get() resolves the three providers at call time, in constructor order, and passes the values to
 * the static provideClient. provideClient calls the module and refuses a null result. The
 * SellatorManager input is the type HttpFactory produces.
 */
package ads.module;

import app.service.KeyValueStore;
import app.service.ToggleSettings;
import sellator.SellatorManager;
import sellator.SubscriptionChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a SubscriptionChecker from AppModule.createSellaTorResolver. The headers field
 * holds a SellatorManager and the interceptor field holds ToggleSettings.
 */
public final class ClientFactory implements Factory<SubscriptionChecker> {
  private final AppModule module;

  /**
   * The wildcard bound lets a provider of any KeyValueStore implementation fit; the value is used
   * as KeyValueStore.
   */
  private final Provider<? extends KeyValueStore> config;

  private final Provider<SellatorManager> headers;

  private final Provider<ToggleSettings> interceptor;

  public ClientFactory(AppModule module, Provider<? extends KeyValueStore> config,
      Provider<SellatorManager> headers, Provider<ToggleSettings> interceptor) {
    this.module = module;
    this.config = config;
    this.headers = headers;
    this.interceptor = interceptor;
  }

  @Override
  public SubscriptionChecker get() {
    // Nothing is cached, so each call resolves all three providers and asks the module again.
    return provideClient(module, config.get(), headers.get(), interceptor.get());
  }

  public static ClientFactory create(AppModule module, Provider<? extends KeyValueStore> config,
      Provider<SellatorManager> headers, Provider<ToggleSettings> interceptor) {
    return new ClientFactory(module, config, headers, interceptor);
  }

  public static SubscriptionChecker provideClient(AppModule instance, KeyValueStore config,
      SellatorManager headers, ToggleSettings interceptor) {
    // A null from createSellaTorResolver raises NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.createSellaTorResolver(config, headers, interceptor));
  }
}
