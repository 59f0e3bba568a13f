package ads.module;

import app.service.KeyValueStore;
import evdano.EvdaNoModel;

/**
 * Provides the EvdaNoModel from PurchasePromoModule.createPromoModel.
 * SyncManagerFactory takes this type as its repository input.
 */
public final class RepositoryFactory2 implements lk.b_2<EvdaNoModel> {
  private final PurchasePromoModule module;

  private final kl.a_2<KeyValueStore> config;

  public RepositoryFactory2(PurchasePromoModule module, kl.a_2<KeyValueStore> config) {
    this.module = module;
    this.config = config;
  }

  @Override
  public EvdaNoModel get() {
    // The KeyValueStore is fetched on each get(), and the module runs again.
    return provideRepository(module, config.get());
  }

  public static RepositoryFactory2 create(PurchasePromoModule module,
      kl.a_2<KeyValueStore> config) {
    return new RepositoryFactory2(module, config);
  }

  public static EvdaNoModel provideRepository(PurchasePromoModule instance,
      KeyValueStore config) {
    return lk.d_2.d(instance.createPromoModel(config));
  }
}
