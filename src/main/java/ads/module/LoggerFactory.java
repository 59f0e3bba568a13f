/*
 * Adapts an AnalyticsTracker into the tracker type imported from app.analytics5, via
 * ServicesModule.createAnalystFromCommon. get() resolves the input provider on each call and the
 * static provideLogger does the module call and null check.
 */
package ads.module;

import app.analytics5.FirebaseAnalyticsTracker;
import app.analytics10.AnalyticsTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoggerFactory implements Factory<FirebaseAnalyticsTracker> {
  private final ServicesModule module;

  /**
   * Carries the AnalyticsTracker type that AnalyticsFactory supplies, so this binding depends on
   * that one.
   */
  private final Provider<AnalyticsTracker> provider;

  public LoggerFactory(ServicesModule module, Provider<AnalyticsTracker> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    return provideLogger(module, provider.get());
  }

  public static LoggerFactory create(ServicesModule module,
      Provider<AnalyticsTracker> provider) {
    return new LoggerFactory(module, provider);
  }

  public static FirebaseAnalyticsTracker provideLogger(ServicesModule instance,
      AnalyticsTracker provider) {
    // A null tracker from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAnalystFromCommon(provider));
  }
}
