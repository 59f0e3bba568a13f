/*
 * Supplies a PredictionTracker by passing the Application to AppModule.createLocalStorage. get()
 * reads the Application on each call and delegates to provideApplicationService, which also
 * rejects a null result.
 */
package ads.module;

import android.app.Application;

import app.analytics3.PredictionTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationServiceFactory2 implements Factory<PredictionTracker> {
  private final AppModule module;

  private final Provider<Application> application;

  public ApplicationServiceFactory2(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public PredictionTracker get() {
    return provideApplicationService(module, application.get());
  }

  public static ApplicationServiceFactory2 create(AppModule module,
      Provider<Application> application) {
    return new ApplicationServiceFactory2(module, application);
  }

  public static PredictionTracker provideApplicationService(AppModule instance,
      Application application) {
    // The returned type is PredictionTracker even though the module method speaks of storage. A
    // null return throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createLocalStorage(application));
  }
}
