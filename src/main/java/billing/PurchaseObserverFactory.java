/*
 * Dagger factory for PromoFeatureHolder. On each get() it takes the KeyValueStore from its
 * provider and builds a new holder over it through newInstance. create() only wraps the provider
 * in a new factory.
 */
package billing;

import app.promo5.PromoFeatureHolder;
import app.service.KeyValueStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the PromoFeatureHolder (native ads, exit dialog and more-apps features) over the promo
 * feature store.
 */
public final class PurchaseObserverFactory implements Factory<PromoFeatureHolder> {
  private final Provider<? extends KeyValueStore> featureStoreProvider;

  public PurchaseObserverFactory(Provider<? extends KeyValueStore> featureStoreProvider) {
    this.featureStoreProvider = featureStoreProvider;
  }

  @Override
  public PromoFeatureHolder get() {
    // The store is fetched on every call, so a scoped provider gives every holder the same store.
    return newInstance(featureStoreProvider.get());
  }

  public static PurchaseObserverFactory create(Provider<? extends KeyValueStore> featureStoreProvider) {
    return new PurchaseObserverFactory(featureStoreProvider);
  }

  public static PromoFeatureHolder newInstance(KeyValueStore featureStore) {
    return new PromoFeatureHolder(featureStore);
  }
}
