/*
 * Dagger factory for AttributionListener. It holds two providers, and on each get() it asks both
 * for an instance and passes them to newInstance, which calls the constructor. Whether those
 * instances are shared depends on the providers, not on this class.
 */
package attribution;

import analytics4.AnalyticsEventSink;
import app.attribution.AttributionDataSource;
import app.attribution.AttributionListener;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the AttributionListener over the attribution store and the delayed event queue.
 */
public final class AttributionListenerFactory implements Factory<AttributionListener> {
  private final Provider<? extends AttributionDataSource> dataSourceProvider;
  private final Provider<? extends AnalyticsEventSink> delayedSenderProvider;

  public AttributionListenerFactory(Provider<? extends AttributionDataSource> dataSourceProvider, Provider<? extends AnalyticsEventSink> delayedSenderProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.delayedSenderProvider = delayedSenderProvider;
  }

  @Override
  public AttributionListener get() {
    // The data source is fetched before the event sink, because Java evaluates arguments left to
    // right in constructor order.
    return newInstance(dataSourceProvider.get(), delayedSenderProvider.get());
  }

  public static AttributionListenerFactory create(Provider<? extends AttributionDataSource> dataSourceProvider, Provider<? extends AnalyticsEventSink> delayedSenderProvider) {
    return new AttributionListenerFactory(dataSourceProvider, delayedSenderProvider);
  }

  public static AttributionListener newInstance(AttributionDataSource dataSource, AnalyticsEventSink delayedSender) {
    return new AttributionListener(dataSource, delayedSender);
  }
}
