/*
 * Resolves the Application and a KeyValueStore at call time and passes them to the module's
 * consent resolver; nothing here touches the network. The static provideNetwork holds the module
 * call and null check, so get() and direct callers share one path.
 */
package ads.module;

import android.app.Application;

import app.service.KeyValueStore;
import he.ConsentFlow;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a ConsentFlow from ServicesModule.createConsentResolver, using the Application and
 * a KeyValueStore.
 */
public final class NetworkFactory implements Factory<ConsentFlow> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * The wildcard bound lets a provider of any KeyValueStore implementation be passed in.
   */
  private final Provider<? extends KeyValueStore> config;

  public NetworkFactory(ServicesModule module, Provider<Application> application,
      Provider<? extends KeyValueStore> config) {
    this.module = module;
    this.application = application;
    this.config = config;
  }

  @Override
  public ConsentFlow get() {
    // Arguments are evaluated left to right, so the Application provider is queried before the
    // store provider.
    return provideNetwork(module, application.get(), config.get());
  }

  public static NetworkFactory create(ServicesModule module,
      Provider<Application> application, Provider<? extends KeyValueStore> config) {
    return new NetworkFactory(module, application, config);
  }

  public static ConsentFlow provideNetwork(ServicesModule instance, Application application,
      KeyValueStore config) {
    // A null ConsentFlow from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createConsentResolver(application, config));
  }
}
