package ads.module;

import android.app.Application;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import prefs.Preferences;

/**
 * Supplies Preferences from the Application, and StorageFactory takes Preferences as its only
 * input. The application provider is asked again on each get().
 */
public final class PreferencesFactory2 implements Factory<Preferences> {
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

  public static Preferences providePreferences(ServicesModule module, Application application) {
    return Preconditions.checkNotNull(module.createUserSessionManager(application));
  }

  @Override
  public Preferences get() {
    return providePreferences(module, application.get());
  }
}
