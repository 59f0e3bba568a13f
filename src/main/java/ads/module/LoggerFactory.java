package ads.module;

import app.analytics5.FirebaseAnalyticsTracker;
import app.analytics10.AnalyticsTracker;

/**
 * Provides the FirebaseAnalyticsTracker from ServicesModule.createAnalystFromCommon, which takes
 * an AnalyticsTracker. ModelFactory accepts this type.
 */
public final class LoggerFactory implements lk.b_2<FirebaseAnalyticsTracker> {
  private final ServicesModule module;

  private final kl.a_2<AnalyticsTracker> provider;

  public LoggerFactory(ServicesModule module, kl.a_2<AnalyticsTracker> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    // The AnalyticsTracker is fetched again on each call.
    return provideLogger(module, provider.get());
  }

  public static LoggerFactory create(ServicesModule module,
      kl.a_2<AnalyticsTracker> provider) {
    return new LoggerFactory(module, provider);
  }

  public static FirebaseAnalyticsTracker provideLogger(ServicesModule instance,
      AnalyticsTracker provider) {
    return lk.d_2.d(instance.createAnalystFromCommon(provider));
  }
}
