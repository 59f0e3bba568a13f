/*
 * Assembles the EvdaNoPresenter from four inputs: the EvdaNoModel that RepositoryFactory2
 * supplies, a BillingService, the PurchaseAnalyst that SyncFactory supplies, and a
 * PromoResultListener. get() resolves them in that order, so building the presenter first builds
 * or fetches its model and analyst. The static provideSyncManager then calls PurchasePromoModule
 * and null-checks the result.
 */
package ads.module;

import billing3.BillingService;
import di.factory.PromoResultListener;
import purchase.analytics.PurchaseAnalyst;
import evdano.EvdaNoModel;
import evdano.EvdaNoPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the EvdaNoPresenter from PurchasePromoModule.createPurchasePromo. The clock
 * field holds a BillingService and sync holds a PurchaseAnalyst; go by the types, not the names.
 */
public final class SyncManagerFactory implements Factory<EvdaNoPresenter> {
  private final PurchasePromoModule module;

  /**
   * Matches the EvdaNoModel type produced by RepositoryFactory2.
   */
  private final Provider<EvdaNoModel> repository;

  private final Provider<? extends BillingService> clock;

  private final Provider<PurchaseAnalyst> sync;

  /**
   * notifier holds a PromoResultListener provider. Like clock, it uses a wildcard bound so a
   * provider of an implementation can be passed.
   */
  private final Provider<? extends PromoResultListener> notifier;

  public SyncManagerFactory(PurchasePromoModule module,
      Provider<EvdaNoModel> repository, Provider<? extends BillingService> clock,
      Provider<PurchaseAnalyst> sync, Provider<? extends PromoResultListener> notifier) {
    this.module = module;
    this.repository = repository;
    this.clock = clock;
    this.sync = sync;
    this.notifier = notifier;
  }

  @Override
  public EvdaNoPresenter get() {
    // All four providers are queried on every call before the module is reached.
    return provideSyncManager(module, repository.get(), clock.get(), sync.get(), notifier.get());
  }

  public static SyncManagerFactory create(PurchasePromoModule module,
      Provider<EvdaNoModel> repository, Provider<? extends BillingService> clock,
      Provider<PurchaseAnalyst> sync, Provider<? extends PromoResultListener> notifier) {
    return new SyncManagerFactory(module, repository, clock, sync, notifier);
  }

  public static EvdaNoPresenter provideSyncManager(PurchasePromoModule instance,
      EvdaNoModel repository, BillingService clock, PurchaseAnalyst sync,
      PromoResultListener notifier) {
    // A null presenter from createPurchasePromo throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPurchasePromo(repository, clock, sync, notifier));
  }
}
