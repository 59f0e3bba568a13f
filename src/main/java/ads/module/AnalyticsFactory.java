/*
 * Supplies an AnalyticsTracker built by a ServicesModule method from the Application, a
 * ConsentQuery, a NoOpConversionListener and a DeferredEventQueue. get() resolves the four
 * providers in that order on each call, then defers to the static provideAnalytics. That static
 * method makes the module call and rejects a null result.
 */
package ads.module;

import android.app.Application;

import analytics4.DeferredEventQueue;
import app.analytics10.AnalyticsTracker;
import app.analytics8.NoOpConversionListener;
import he.ConsentQuery;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<AnalyticsTracker> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * Both wildcard-bounded providers here and the one below accept any ConsentQuery or
   * NoOpConversionListener implementation; the values are passed on as the base types.
   */
  private final Provider<? extends ConsentQuery> settings;

  private final Provider<? extends NoOpConversionListener> tracker;

  private final Provider<DeferredEventQueue> store;

  public AnalyticsFactory(ServicesModule module, Provider<Application> application,
      Provider<? extends ConsentQuery> settings, Provider<? extends NoOpConversionListener> tracker,
      Provider<DeferredEventQueue> store) {
    this.module = module;
    this.application = application;
    this.settings = settings;
    this.tracker = tracker;
    this.store = store;
  }

  @Override
  public AnalyticsTracker get() {
    // No result is stored, so every get() builds through the module afresh.
    return provideAnalytics(module, application.get(), settings.get(), tracker.get(), store.get());
  }

  public static AnalyticsFactory create(ServicesModule module,
      Provider<Application> application, Provider<? extends ConsentQuery> settings,
      Provider<? extends NoOpConversionListener> tracker, Provider<DeferredEventQueue> store) {
    return new AnalyticsFactory(module, application, settings, tracker, store);
  }

  public static AnalyticsTracker provideAnalytics(ServicesModule instance,
      Application application, ConsentQuery settings, NoOpConversionListener tracker,
      DeferredEventQueue store) {
    // A null from the module becomes a NullPointerException here rather than an injected null.
    return Preconditions.checkNotNullFromProvides(instance.createAppsFlyerAnalyst(application, settings, tracker, store));
  }
}
