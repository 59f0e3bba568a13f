package analytics;

import analytics4.Analyst;
import analytics4.EventSender;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the EventSender: the event sinks of the app over one analyst.
 */
public final class DefaultAnalyticsSenderFactory implements Factory<EventSender> {
  private final Provider<? extends Analyst> analystProvider;

  public DefaultAnalyticsSenderFactory(Provider<? extends Analyst> analystProvider) {
    this.analystProvider = analystProvider;
  }

  @Override
  public EventSender get() {
    return newInstance(analystProvider.get());
  }

  public static DefaultAnalyticsSenderFactory create(Provider<? extends Analyst> analystProvider) {
    return new DefaultAnalyticsSenderFactory(analystProvider);
  }

  public static EventSender newInstance(Analyst analyst) {
    return new EventSender(analyst);
  }
}
