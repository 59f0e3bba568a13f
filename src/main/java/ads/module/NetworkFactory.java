package ads.module;

import android.app.Application;

import app.service.KeyValueStore;
import privacy.ConsentResolver;

/**
 * Provides a ConsentResolver from ServicesModule.createConsentResolver, using the Application and
 * a KeyValueStore.
 */
public final class NetworkFactory implements lk.b_2<ConsentResolver> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<KeyValueStore> config;

  public NetworkFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<KeyValueStore> config) {
    this.module = module;
    this.application = application;
    this.config = config;
  }

  @Override
  public ConsentResolver get() {
    // The Application is read before config. Each get() fetches both and calls the module again.
    return provideNetwork(module, application.get(), config.get());
  }

  public static NetworkFactory create(ServicesModule module,
      kl.a_2<Application> application, kl.a_2<KeyValueStore> config) {
    return new NetworkFactory(module, application, config);
  }

  public static ConsentResolver provideNetwork(ServicesModule instance, Application application,
      KeyValueStore config) {
    return lk.d_2.d(instance.createConsentResolver(application, config));
  }
}
