package di.factory;

import app.promo5.TutorialModel;
import app.service.KeyValueStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() asks both providers on every call and returns a new FamilyLibraryPromo each time, with
 * nothing cached.
 */
public final class PurchaseServiceFactory implements Factory<FamilyLibraryPromo> {
  private final Provider<TutorialModel> primaryProvider;

  private final Provider<KeyValueStore> secondaryProvider;

  /**
   * Argument order matters: primary must supply the TutorialModel and secondary the KeyValueStore.
   */
  public PurchaseServiceFactory(Provider<TutorialModel> primary, Provider<KeyValueStore> secondary) {
    this.primaryProvider = primary;
    this.secondaryProvider = secondary;
  }

  public static PurchaseServiceFactory create(Provider<TutorialModel> primary, Provider<KeyValueStore> secondary) {
    return new PurchaseServiceFactory(primary, secondary);
  }

  public static FamilyLibraryPromo provide(TutorialModel tutorialModel, KeyValueStore keyValueStore) {
    return new FamilyLibraryPromo(tutorialModel, keyValueStore);
  }

  @Override
  public FamilyLibraryPromo get() {
    return provide(primaryProvider.get(), secondaryProvider.get());
  }
}
