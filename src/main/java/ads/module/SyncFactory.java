package ads.module;

import android.app.Application;

import app.analytics10.AnalyticsTracker;
import app.promo5.CancelStorage;
import purchase.analytics.PurchaseAnalyst;

/**
 * Provides a PurchaseAnalyst via ServicesModule.createPurchaseAnalyst. The scheduler field holds a
 * CancelStorage and logger holds an AnalyticsTracker; SyncManagerFactory and ViewModelFactory
 * accept this type.
 */
public final class SyncFactory implements lk.b_2<PurchaseAnalyst> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<CancelStorage> scheduler;

  private final kl.a_2<AnalyticsTracker> logger;

  public SyncFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<CancelStorage> scheduler, kl.a_2<AnalyticsTracker> logger) {
    this.module = module;
    this.application = application;
    this.scheduler = scheduler;
    this.logger = logger;
  }

  @Override
  public PurchaseAnalyst get() {
    // Holders are read left to right on each call.
    return provideSync(module, application.get(), scheduler.get(), logger.get());
  }

  public static SyncFactory create(ServicesModule module,
      kl.a_2<Application> application, kl.a_2<CancelStorage> scheduler,
      kl.a_2<AnalyticsTracker> logger) {
    return new SyncFactory(module, application, scheduler, logger);
  }

  public static PurchaseAnalyst provideSync(ServicesModule instance, Application application,
      CancelStorage scheduler, AnalyticsTracker logger) {
    return lk.d_2.d(instance.createPurchaseAnalyst(application, scheduler, logger));
  }
}
