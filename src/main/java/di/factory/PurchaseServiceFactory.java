/*
 * Dagger factory that builds a FamilyLibraryPromo from a PromoNavigator and a KeyValueStore, each
 * fetched from its own provider on every get() call and handed to the static provide in that
 * order.
 */
package di.factory;

import app.navigation.PromoNavigator;
import app.service.KeyValueStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurchaseServiceFactory implements Factory<FamilyLibraryPromo> {
  private final Provider<PromoNavigator> primaryProvider;

  /**
   * The wildcard accepts a provider of any KeyValueStore subtype; its result is only used as a
   * KeyValueStore.
   */
  private final Provider<? extends KeyValueStore> secondaryProvider;

  /**
   * Argument order matters: primary must supply the PromoNavigator and secondary the KeyValueStore.
   */
  public PurchaseServiceFactory(Provider<PromoNavigator> primary, Provider<? extends KeyValueStore> secondary) {
    this.primaryProvider = primary;
    this.secondaryProvider = secondary;
  }

  public static PurchaseServiceFactory create(Provider<PromoNavigator> primary, Provider<? extends KeyValueStore> secondary) {
    return new PurchaseServiceFactory(primary, secondary);
  }

  public static FamilyLibraryPromo provide(PromoNavigator promoNavigator, KeyValueStore keyValueStore) {
    return new FamilyLibraryPromo(promoNavigator, keyValueStore);
  }

  @Override
  public FamilyLibraryPromo get() {
    return provide(primaryProvider.get(), secondaryProvider.get());
  }
}
