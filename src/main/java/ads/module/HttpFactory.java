package ads.module;

import android.app.Application;

import sellator.SellatorManager;

/**
 * Provides the SellatorManager from AppModule.createSellaTorManager.
 * ClientFactory takes this type as its headers input.
 */
public final class HttpFactory implements lk.b_2<SellatorManager> {
  private final AppModule module;

  private final kl.a_2<Application> application;

  public HttpFactory(AppModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public SellatorManager get() {
    // The Application is fetched on each call, and nothing is cached.
    return provideHttp(module, application.get());
  }

  public static HttpFactory create(AppModule module, kl.a_2<Application> application) {
    return new HttpFactory(module, application);
  }

  public static SellatorManager provideHttp(AppModule instance, Application application) {
    return lk.d_2.d(instance.createSellaTorManager(application));
  }
}
