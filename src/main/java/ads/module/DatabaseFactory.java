package ads.module;

import android.app.Application;

import app.service.UnlockStore;

/**
 * Provides an UnlockStore via AppModule.createUnlockByInstagramPreferences. Besides the module,
 * only the Application is needed.
 */
public final class DatabaseFactory implements lk.b_2<UnlockStore> {
  private final AppModule module;

  private final kl.a_2<Application> application;

  public DatabaseFactory(AppModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public UnlockStore get() {
    // The module method runs on every get() call.
    return provideDatabase(module, application.get());
  }

  public static DatabaseFactory create(AppModule module, kl.a_2<Application> application) {
    return new DatabaseFactory(module, application);
  }

  public static UnlockStore provideDatabase(AppModule instance, Application application) {
    return lk.d_2.d(instance.createUnlockByInstagramPreferences(application));
  }
}
