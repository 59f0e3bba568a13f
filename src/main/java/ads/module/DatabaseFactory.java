/*
 * Supplies an UnlockStore by passing the Application to an AppModule preferences method. get()
 * resolves the Application afresh on each call and delegates to provideDatabase.
 */
package ads.module;

import android.app.Application;

import app.service.UnlockStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<UnlockStore> {
  private final AppModule module;

  private final Provider<Application> application;

  public DatabaseFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public UnlockStore get() {
    // No instance is kept, so repeated calls reach the module each time.
    return provideDatabase(module, application.get());
  }

  public static DatabaseFactory create(AppModule module, Provider<Application> application) {
    return new DatabaseFactory(module, application);
  }

  public static UnlockStore provideDatabase(AppModule instance, Application application) {
    // checkNotNullFromProvides turns a null UnlockStore from the module into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createUnlockByInstagramPreferences(application));
  }
}
