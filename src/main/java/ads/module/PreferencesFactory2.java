package ads.module;

import android.app.Application;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.session.UserSessionManager;

/**
 * Supplies UserSessionManager from the Application, and StorageFactory takes UserSessionManager as its only
 * input. The application provider is asked again on each get().
 */
public final class PreferencesFactory2 implements Factory<UserSessionManager> {
  private final ServicesModule module;

  private final Provider<Application> application;

  public PreferencesFactory2(ServicesModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  public static PreferencesFactory2 create(ServicesModule module,
      Provider<Application> application) {
    return new PreferencesFactory2(module, application);
  }

  public static UserSessionManager providePreferences(ServicesModule module, Application application) {
    return Preconditions.checkNotNull(module.createUserSessionManager(application));
  }

  @Override
  public UserSessionManager get() {
    return providePreferences(module, application.get());
  }
}
