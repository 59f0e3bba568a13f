package ads.module;

import app.analytics5.FirebaseAnalyticsTracker;
import deeplink.events.EventTracker;

/**
 * Provides an EventTracker from ServicesModule.createAnalyticsResolver, which takes a
 * FirebaseAnalyticsTracker.
 */
public final class ModelFactory implements lk.b_2<EventTracker> {
  private final ServicesModule module;

  private final kl.a_2<FirebaseAnalyticsTracker> dependency;

  public ModelFactory(ServicesModule module, kl.a_2<FirebaseAnalyticsTracker> dependency) {
    this.module = module;
    this.dependency = dependency;
  }

  @Override
  public EventTracker get() {
    // The tracker is fetched when get() runs, not at construction, so each call uses whatever the
    // holder yields at that moment.
    return provideModel(module, dependency.get());
  }

  public static ModelFactory create(ServicesModule module,
      kl.a_2<FirebaseAnalyticsTracker> dependency) {
    return new ModelFactory(module, dependency);
  }

  public static EventTracker provideModel(ServicesModule instance,
      FirebaseAnalyticsTracker dependency) {
    return lk.d_2.d(instance.createAnalyticsResolver(dependency));
  }
}
