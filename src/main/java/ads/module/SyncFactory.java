/*
 * Combines the Application, a PromoAnalyst and an AnalyticsTracker into a PurchaseAnalyst. The
 * three providers are resolved on each get(), left to right, and handed to the static provideSync.
 * provideSync calls the module and throws if it returns null. The AnalyticsTracker input is the
 * type AnalyticsFactory supplies, so that binding is resolved before the module runs.
 */
package ads.module;

import android.app.Application;

import app.analytics10.AnalyticsTracker;
import app.promo5.PromoAnalyst;
import purchase.analytics.PurchaseAnalyst;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a PurchaseAnalyst via ServicesModule.createPurchaseAnalyst. The scheduler field holds a
 * PromoAnalyst and logger holds an AnalyticsTracker; SyncManagerFactory and ViewModelFactory
 * accept this type.
 */
public final class SyncFactory implements Factory<PurchaseAnalyst> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * The wildcard bound accepts a provider of any PromoAnalyst implementation.
   */
  private final Provider<? extends PromoAnalyst> scheduler;

  private final Provider<AnalyticsTracker> logger;

  public SyncFactory(ServicesModule module, Provider<Application> application,
      Provider<? extends PromoAnalyst> scheduler, Provider<AnalyticsTracker> logger) {
    this.module = module;
    this.application = application;
    this.scheduler = scheduler;
    this.logger = logger;
  }

  @Override
  public PurchaseAnalyst get() {
    // Nothing is cached, so each call builds through the module again.
    return provideSync(module, application.get(), scheduler.get(), logger.get());
  }

  public static SyncFactory create(ServicesModule module,
      Provider<Application> application, Provider<? extends PromoAnalyst> scheduler,
      Provider<AnalyticsTracker> logger) {
    return new SyncFactory(module, application, scheduler, logger);
  }

  public static PurchaseAnalyst provideSync(ServicesModule instance, Application application,
      PromoAnalyst scheduler, AnalyticsTracker logger) {
    // No synchronization happens here; a null PurchaseAnalyst throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPurchaseAnalyst(application, scheduler, logger));
  }
}
