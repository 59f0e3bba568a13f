/*
 * Builds the EvdaNoModel from a KeyValueStore alone. get() resolves the store from its provider on
 * each call. The static provideRepository then passes it to the PurchasePromoModule and
 * null-checks the model.
 */
package ads.module;

import app.service.KeyValueStore;
import evdano.EvdaNoModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the EvdaNoModel from PurchasePromoModule.createPromoModel.
 * SyncManagerFactory takes this type as its repository input.
 */
public final class RepositoryFactory2 implements Factory<EvdaNoModel> {
  private final PurchasePromoModule module;

  /**
   * The wildcard bound accepts a provider of any KeyValueStore implementation; the value is used
   * as KeyValueStore.
   */
  private final Provider<? extends KeyValueStore> config;

  public RepositoryFactory2(PurchasePromoModule module, Provider<? extends KeyValueStore> config) {
    this.module = module;
    this.config = config;
  }

  @Override
  public EvdaNoModel get() {
    // No model is cached here, so each call asks the module again.
    return provideRepository(module, config.get());
  }

  public static RepositoryFactory2 create(PurchasePromoModule module,
      Provider<? extends KeyValueStore> config) {
    return new RepositoryFactory2(module, config);
  }

  public static EvdaNoModel provideRepository(PurchasePromoModule instance,
      KeyValueStore config) {
    // A null EvdaNoModel from createPromoModel throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPromoModel(config));
  }
}
