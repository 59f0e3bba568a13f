package ads.module;

import android.app.Application;

import prefs.build.BuildVersionChecker;
import prefs.build.BuildVersionStore;

/**
 * Provides a BuildVersionChecker from ServicesModule.createAppVersionProvider. It needs the
 * Application and a BuildVersionStore, the type ConfigFactory provides.
 */
public final class SessionFactory implements lk.b_2<BuildVersionChecker> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<BuildVersionStore> config;

  public SessionFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<BuildVersionStore> config) {
    this.module = module;
    this.application = application;
    this.config = config;
  }

  @Override
  public BuildVersionChecker get() {
    // The Application is fetched before config, and both are read afresh on each call.
    return provideSession(module, application.get(), config.get());
  }

  public static SessionFactory create(ServicesModule module,
      kl.a_2<Application> application, kl.a_2<BuildVersionStore> config) {
    return new SessionFactory(module, application, config);
  }

  public static BuildVersionChecker provideSession(ServicesModule instance,
      Application application, BuildVersionStore config) {
    return lk.d_2.d(instance.createAppVersionProvider(application, config));
  }
}
