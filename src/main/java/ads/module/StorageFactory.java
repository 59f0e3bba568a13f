package ads.module;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import prefs.Preferences;
import storage.Storage;

/**
 * Supplies Storage from Preferences, which is the type PreferencesFactory2 produces. The
 * preferences provider is resolved on each get(), so nothing is held between calls.
 */
public final class StorageFactory implements Factory<Storage> {
  private final ServicesModule module;

  private final Provider<Preferences> preferences;

  public StorageFactory(ServicesModule module, Provider<Preferences> preferences) {
    this.module = module;
    this.preferences = preferences;
  }

  public static StorageFactory create(ServicesModule module, Provider<Preferences> preferences) {
    return new StorageFactory(module, preferences);
  }

  public static Storage provideStorage(ServicesModule module, Preferences preferences) {
    return Preconditions.checkNotNull(module.createSessionInfo(preferences));
  }

  @Override
  public Storage get() {
    return provideStorage(module, preferences.get());
  }
}
