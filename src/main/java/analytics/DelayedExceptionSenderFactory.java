package analytics;

import analytics4.DeferredEventQueue;
import dagger.internal.Factory;

/**
 * Builds the queue that holds events until an analyst is attached to it.
 */
public final class DelayedExceptionSenderFactory implements Factory<DeferredEventQueue> {
  public DelayedExceptionSenderFactory() {
  }

  @Override
  public DeferredEventQueue get() {
    return newInstance();
  }

  public static DelayedExceptionSenderFactory create() {
    return new DelayedExceptionSenderFactory();
  }

  public static DeferredEventQueue newInstance() {
    return new DeferredEventQueue();
  }
}
