/*
 * Supplies an EventTracker by passing the app.analytics5 tracker, the type LoggerFactory produces,
 * to ServicesModule.createAnalyticsResolver. This makes a chain from AnalyticsTracker to the
 * app.analytics5 tracker to EventTracker. Building one EventTracker resolves the whole chain
 * first.
 */
package ads.module;

import app.analytics5.FirebaseAnalyticsTracker;
import deeplink.events.EventTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModelFactory implements Factory<EventTracker> {
  private final ServicesModule module;

  /**
   * Resolved inside get() on each call, not at construction.
   */
  private final Provider<FirebaseAnalyticsTracker> dependency;

  public ModelFactory(ServicesModule module, Provider<FirebaseAnalyticsTracker> dependency) {
    this.module = module;
    this.dependency = dependency;
  }

  @Override
  public EventTracker get() {
    return provideModel(module, dependency.get());
  }

  public static ModelFactory create(ServicesModule module,
      Provider<FirebaseAnalyticsTracker> dependency) {
    return new ModelFactory(module, dependency);
  }

  public static EventTracker provideModel(ServicesModule instance,
      FirebaseAnalyticsTracker dependency) {
    // A null EventTracker from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAnalyticsResolver(dependency));
  }
}
