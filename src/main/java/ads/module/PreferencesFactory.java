/*
 * Supplies a PageNavigator built by AppModule.createUnlockByRewardPreferences from the
 * Application. ScreenFactory takes this type as its store input.
 */
package ads.module;

import android.app.Application;

import app.service.PageNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<PageNavigator> {
  private final AppModule module;

  private final Provider<Application> application;

  public PreferencesFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public PageNavigator get() {
    // The Application is read on every call and no navigator is kept here.
    return providePreferences(module, application.get());
  }

  public static PreferencesFactory create(AppModule module, Provider<Application> application) {
    return new PreferencesFactory(module, application);
  }

  public static PageNavigator providePreferences(AppModule instance, Application application) {
    // A null PageNavigator from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createUnlockByRewardPreferences(application));
  }
}
