package ads.module;

import android.app.Application;

import app.notify.UnsubscribedNotifier;

/**
 * Provides an UnsubscribedNotifier from ServicesModule.createNotificationFacade. It takes only the
 * Application besides the module.
 */
public final class CrashReporterFactory implements lk.b_2<UnsubscribedNotifier> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  public CrashReporterFactory(ServicesModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public UnsubscribedNotifier get() {
    // The Application is fetched on each call, and the module runs again.
    return provideCrashReporter(module, application.get());
  }

  public static CrashReporterFactory create(ServicesModule module,
      kl.a_2<Application> application) {
    return new CrashReporterFactory(module, application);
  }

  public static UnsubscribedNotifier provideCrashReporter(ServicesModule instance,
      Application application) {
    return lk.d_2.d(instance.createNotificationFacade(application));
  }
}
