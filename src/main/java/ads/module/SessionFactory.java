/*
 * Supplies a BuildVersionChecker by passing the Application and a BuildVersionStore to
 * ServicesModule.createAppVersionProvider. The store is the type ConfigFactory produces. The
 * checker is the type ActivityPresenterFactory takes as its session input. This factory therefore
 * sits between those two bindings.
 */
package ads.module;

import android.app.Application;

import prefs.build.BuildVersionChecker;
import prefs.build.BuildVersionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Factory<BuildVersionChecker> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * Holds the BuildVersionStore provider despite the name config.
   */
  private final Provider<BuildVersionStore> config;

  public SessionFactory(ServicesModule module, Provider<Application> application,
      Provider<BuildVersionStore> config) {
    this.module = module;
    this.application = application;
    this.config = config;
  }

  @Override
  public BuildVersionChecker get() {
    // Each call resolves both providers again; nothing is stored.
    return provideSession(module, application.get(), config.get());
  }

  public static SessionFactory create(ServicesModule module,
      Provider<Application> application, Provider<BuildVersionStore> config) {
    return new SessionFactory(module, application, config);
  }

  public static BuildVersionChecker provideSession(ServicesModule instance,
      Application application, BuildVersionStore config) {
    // A null checker from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAppVersionProvider(application, config));
  }
}
