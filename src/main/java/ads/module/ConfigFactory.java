package ads.module;

import android.app.Application;

import prefs.build.BuildVersionStore;

/**
 * Provides the BuildVersionStore from ServicesModule.createAppVersionPreferences. SessionFactory
 * takes this type as its config input.
 */
public final class ConfigFactory implements lk.b_2<BuildVersionStore> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  public ConfigFactory(ServicesModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public BuildVersionStore get() {
    // Nothing is cached, so repeated get() calls reach the module each time.
    return provideConfig(module, application.get());
  }

  public static ConfigFactory create(ServicesModule module, kl.a_2<Application> application) {
    return new ConfigFactory(module, application);
  }

  public static BuildVersionStore provideConfig(ServicesModule instance, Application application) {
    return lk.d_2.d(instance.createAppVersionPreferences(application));
  }
}
