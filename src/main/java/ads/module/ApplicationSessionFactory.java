/*
 * Supplies ToggleSettings by passing the Application from its provider to
 * ServicesModule.createUserPreferences, asking that provider again on each get().
 */
package ads.module;

import android.app.Application;

import app.service.ToggleSettings;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ApplicationSessionFactory implements Factory<ToggleSettings> {
  private final ServicesModule module;

  private final Provider<Application> application;

  public ApplicationSessionFactory(ServicesModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  public static ApplicationSessionFactory create(ServicesModule module,
      Provider<Application> application) {
    return new ApplicationSessionFactory(module, application);
  }

  public static ToggleSettings provideSession(ServicesModule module, Application application) {
    // A null from createUserPreferences becomes a NullPointerException here rather than a null
    // ToggleSettings reaching the caller.
    return Preconditions.checkNotNull(module.createUserPreferences(application));
  }

  @Override
  public ToggleSettings get() {
    return provideSession(module, application.get());
  }
}
