package ads.module;

import android.app.Application;

import app.service.PageNavigator;

/**
 * Provides a PageNavigator from AppModule.createUnlockByRewardPreferences. ScreenFactory accepts
 * this type as its store input.
 */
public final class PreferencesFactory implements lk.b_2<PageNavigator> {
  private final AppModule module;

  private final kl.a_2<Application> application;

  public PreferencesFactory(AppModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public PageNavigator get() {
    // The Application is fetched on every call, and the module runs again each time.
    return providePreferences(module, application.get());
  }

  public static PreferencesFactory create(AppModule module, kl.a_2<Application> application) {
    return new PreferencesFactory(module, application);
  }

  public static PageNavigator providePreferences(AppModule instance, Application application) {
    return lk.d_2.d(instance.createUnlockByRewardPreferences(application));
  }
}
