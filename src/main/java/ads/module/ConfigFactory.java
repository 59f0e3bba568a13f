/*
 * Supplies a BuildVersionStore by handing the Application to
 * ServicesModule.createAppVersionPreferences. SessionFactory takes this same type as its config
 * input, so this binding feeds the BuildVersionChecker one.
 */
package ads.module;

import android.app.Application;

import prefs.build.BuildVersionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<BuildVersionStore> {
  private final ServicesModule module;

  private final Provider<Application> application;

  public ConfigFactory(ServicesModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public BuildVersionStore get() {
    // The Application is read from its provider on every call; no store instance is kept here.
    return provideConfig(module, application.get());
  }

  public static ConfigFactory create(ServicesModule module, Provider<Application> application) {
    return new ConfigFactory(module, application);
  }

  public static BuildVersionStore provideConfig(ServicesModule instance, Application application) {
    // A null store from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAppVersionPreferences(application));
  }
}
