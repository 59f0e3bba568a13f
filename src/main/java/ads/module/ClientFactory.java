package ads.module;

import app.service.KeyValueStore;
import app.service.ToggleSettings;
import sellator.SellatorManager;
import sellator.SubscriptionChecker;

/**
 * Provides a SubscriptionChecker from AppModule.createSellaTorResolver. The headers field
 * holds a SellatorManager and the interceptor field holds ToggleSettings.
 */
public final class ClientFactory implements lk.b_2<SubscriptionChecker> {
  private final AppModule module;

  private final kl.a_2<KeyValueStore> config;

  private final kl.a_2<SellatorManager> headers;

  private final kl.a_2<ToggleSettings> interceptor;

  public ClientFactory(AppModule module, kl.a_2<KeyValueStore> config,
      kl.a_2<SellatorManager> headers, kl.a_2<ToggleSettings> interceptor) {
    this.module = module;
    this.config = config;
    this.headers = headers;
    this.interceptor = interceptor;
  }

  @Override
  public SubscriptionChecker get() {
    // Config, manager and toggle settings are fetched in that order on each call, then handed to
    // the module unchanged.
    return provideClient(module, config.get(), headers.get(), interceptor.get());
  }

  public static ClientFactory create(AppModule module, kl.a_2<KeyValueStore> config,
      kl.a_2<SellatorManager> headers, kl.a_2<ToggleSettings> interceptor) {
    return new ClientFactory(module, config, headers, interceptor);
  }

  public static SubscriptionChecker provideClient(AppModule instance, KeyValueStore config,
      SellatorManager headers, ToggleSettings interceptor) {
    return lk.d_2.d(instance.createSellaTorResolver(config, headers, interceptor));
  }
}
