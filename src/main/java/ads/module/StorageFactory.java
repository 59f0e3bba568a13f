package ads.module;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.session.UserSessionManager;
import provider.SessionNumberProvider;

/**
 * Supplies SessionNumberProvider from UserSessionManager, which is the type PreferencesFactory2 produces. The
 * preferences provider is resolved on each get(), so nothing is held between calls.
 */
public final class StorageFactory implements Factory<SessionNumberProvider> {
  private final ServicesModule module;

  private final Provider<UserSessionManager> preferences;

  public StorageFactory(ServicesModule module, Provider<UserSessionManager> preferences) {
    this.module = module;
    this.preferences = preferences;
  }

  public static StorageFactory create(ServicesModule module, Provider<UserSessionManager> preferences) {
    return new StorageFactory(module, preferences);
  }

  public static SessionNumberProvider provideStorage(ServicesModule module, UserSessionManager preferences) {
    return Preconditions.checkNotNull(module.createSessionInfo(preferences));
  }

  @Override
  public SessionNumberProvider get() {
    return provideStorage(module, preferences.get());
  }
}
