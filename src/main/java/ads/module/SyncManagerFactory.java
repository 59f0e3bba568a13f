package ads.module;

import billing3.BillingService;
import di.factory.PromoResultListener;
import purchase.analytics.PurchaseAnalyst;
import evdano.EvdaNoModel;
import evdano.EvdaNoPresenter;

/**
 * Provides the EvdaNoPresenter from PurchasePromoModule.createPurchasePromo. The clock
 * field holds a BillingService and sync holds a PurchaseAnalyst; go by the types, not the names.
 */
public final class SyncManagerFactory implements lk.b_2<EvdaNoPresenter> {
  private final PurchasePromoModule module;

  private final kl.a_2<EvdaNoModel> repository;

  private final kl.a_2<BillingService> clock;

  private final kl.a_2<PurchaseAnalyst> sync;

  private final kl.a_2<PromoResultListener> notifier;

  public SyncManagerFactory(PurchasePromoModule module,
      kl.a_2<EvdaNoModel> repository, kl.a_2<BillingService> clock,
      kl.a_2<PurchaseAnalyst> sync, kl.a_2<PromoResultListener> notifier) {
    this.module = module;
    this.repository = repository;
    this.clock = clock;
    this.sync = sync;
    this.notifier = notifier;
  }

  @Override
  public EvdaNoPresenter get() {
    // All four holders are read in parameter order on each call. An exception from one leaves the
    // later ones unread, and no presenter is built.
    return provideSyncManager(module, repository.get(), clock.get(), sync.get(), notifier.get());
  }

  public static SyncManagerFactory create(PurchasePromoModule module,
      kl.a_2<EvdaNoModel> repository, kl.a_2<BillingService> clock,
      kl.a_2<PurchaseAnalyst> sync, kl.a_2<PromoResultListener> notifier) {
    return new SyncManagerFactory(module, repository, clock, sync, notifier);
  }

  public static EvdaNoPresenter provideSyncManager(PurchasePromoModule instance,
      EvdaNoModel repository, BillingService clock, PurchaseAnalyst sync,
      PromoResultListener notifier) {
    return lk.d_2.d(instance.createPurchasePromo(repository, clock, sync, notifier));
  }
}
