/*
 * Supplies an EventTracker by giving the Analyst from its provider to
 * ServicesModule.createNotificationsResolver, resolving that provider again on every get().
 */
package ads.module;

import analytics4.Analyst;
import app.tracking.EventTracker;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProcessorFactory2 implements Factory<EventTracker> {
  private final ServicesModule module;

  /**
   * The wildcard admits a provider of any Analyst subtype.
   */
  private final Provider<? extends Analyst> clock;

  public ProcessorFactory2(ServicesModule module, Provider<? extends Analyst> clock) {
    this.module = module;
    this.clock = clock;
  }

  public static ProcessorFactory2 create(ServicesModule module, Provider<? extends Analyst> clock) {
    return new ProcessorFactory2(module, clock);
  }

  public static EventTracker provideProcessor(ServicesModule module, Analyst clock) {
    // A null module result throws a NullPointerException.
    return Preconditions.checkNotNull(module.createNotificationsResolver(clock));
  }

  @Override
  public EventTracker get() {
    return provideProcessor(module, clock.get());
  }
}
