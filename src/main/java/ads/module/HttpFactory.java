/*
 * Turns the Application into a SellatorManager via AppModule. get() reads the Application
 * provider, then the static provideHttp calls the module and null-checks the result. A caller that
 * already holds an Application can call provideHttp and skip the provider.
 */
package ads.module;

import android.app.Application;

import sellator.SellatorManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the SellatorManager from AppModule.createSellaTorManager.
 * ClientFactory takes this type as its headers input.
 */
public final class HttpFactory implements Factory<SellatorManager> {
  private final AppModule module;

  private final Provider<Application> application;

  public HttpFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public SellatorManager get() {
    // Nothing is cached, so every call reaches the module.
    return provideHttp(module, application.get());
  }

  public static HttpFactory create(AppModule module, Provider<Application> application) {
    return new HttpFactory(module, application);
  }

  public static SellatorManager provideHttp(AppModule instance, Application application) {
    // No HTTP work happens here; the method forwards the Application and throws
    // NullPointerException on a null return.
    return Preconditions.checkNotNullFromProvides(instance.createSellaTorManager(application));
  }
}
