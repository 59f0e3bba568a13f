package ads.module;

import android.app.Application;

import app.analytics3.PredictionTracker;

/**
 * Provides a PredictionTracker built by AppModule.createLocalStorage. The Application is its only
 * input.
 */
public final class ApplicationServiceFactory2 implements lk.b_2<PredictionTracker> {
  private final AppModule module;

  private final kl.a_2<Application> application;

  public ApplicationServiceFactory2(AppModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public PredictionTracker get() {
    // The Application is looked up on every get(), and the module method runs again each time.
    return provideApplicationService(module, application.get());
  }

  public static ApplicationServiceFactory2 create(AppModule module,
      kl.a_2<Application> application) {
    return new ApplicationServiceFactory2(module, application);
  }

  public static PredictionTracker provideApplicationService(AppModule instance,
      Application application) {
    return lk.d_2.d(instance.createLocalStorage(application));
  }
}
