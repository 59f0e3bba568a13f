/*
 * Supplies an UnsubscribedNotifier built by ServicesModule.createNotificationFacade from the
 * Application. The class does no crash reporting; it only forwards the Application and null-checks
 * the result.
 */
package ads.module;

import android.app.Application;

import app.notify.UnsubscribedNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CrashReporterFactory implements Factory<UnsubscribedNotifier> {
  private final ServicesModule module;

  private final Provider<Application> application;

  public CrashReporterFactory(ServicesModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public UnsubscribedNotifier get() {
    // Each call resolves the Application again and rebuilds through the module.
    return provideCrashReporter(module, application.get());
  }

  public static CrashReporterFactory create(ServicesModule module,
      Provider<Application> application) {
    return new CrashReporterFactory(module, application);
  }

  public static UnsubscribedNotifier provideCrashReporter(ServicesModule instance,
      Application application) {
    // The static form lets a caller that already holds an Application get the notifier without a
    // Provider. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createNotificationFacade(application));
  }
}
