package ads.module;

import android.app.Application;

import analytics4.DeferredEventQueue;
import app.analytics10.AnalyticsTracker;
import app.analytics8.NoOpConversionListener;
import privacy.AnalyticsSettings;

/**
 * Provides the AnalyticsTracker built by ServicesModule.createAppsFlyerAnalyst. LoggerFactory and
 * SyncFactory both accept this type as an input.
 */
public final class AnalyticsFactory implements lk.b_2<AnalyticsTracker> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<AnalyticsSettings> settings;

  private final kl.a_2<NoOpConversionListener> tracker;

  private final kl.a_2<DeferredEventQueue> store;

  public AnalyticsFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<AnalyticsSettings> settings, kl.a_2<NoOpConversionListener> tracker,
      kl.a_2<DeferredEventQueue> store) {
    this.module = module;
    this.application = application;
    this.settings = settings;
    this.tracker = tracker;
    this.store = store;
  }

  @Override
  public AnalyticsTracker get() {
    // Four holders are read in parameter order on each call. A throw from one stops the rest, and
    // no tracker is built.
    return provideAnalytics(module, application.get(), settings.get(), tracker.get(), store.get());
  }

  public static AnalyticsFactory create(ServicesModule module,
      kl.a_2<Application> application, kl.a_2<AnalyticsSettings> settings,
      kl.a_2<NoOpConversionListener> tracker, kl.a_2<DeferredEventQueue> store) {
    return new AnalyticsFactory(module, application, settings, tracker, store);
  }

  /**
   * Static entry for callers that hold the four values directly.
   */
  public static AnalyticsTracker provideAnalytics(ServicesModule instance,
      Application application, AnalyticsSettings settings, NoOpConversionListener tracker,
      DeferredEventQueue store) {
    return lk.d_2.d(instance.createAppsFlyerAnalyst(application, settings, tracker, store));
  }
}
