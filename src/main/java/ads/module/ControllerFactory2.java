/*
 * Supplies an UnsubscribeContract by resolving five providers and passing their values, in order,
 * to NotificationsPromoModule.createNotificationsPromo. The PromoProductIdSource input is the type
 * ServiceFactory2 builds, so that factory's output fits this one. Nothing is cached between calls.
 */
package ads.module;

import app.push3.PushTracker;
import billing3.BillingService;
import di.factory.PromoResultListener;
import unsubscribe.PromoProductIdSource;
import unsubscribe.UnsubscribeContract;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import purchase.analytics.PurchaseAnalyst;

public final class ControllerFactory2 implements Factory<UnsubscribeContract> {
  private final NotificationsPromoModule module;

  private final Provider<PromoProductIdSource> baseService;

  /**
   * Accepts a provider of any BillingService subtype. The same wildcard applies to logger with
   * PromoResultListener.
   */
  private final Provider<? extends BillingService> network;

  private final Provider<PurchaseAnalyst> serializer;

  private final Provider<? extends PromoResultListener> logger;

  private final Provider<PushTracker> cipher;

  /**
   * Stores the providers without calling them, so a failure in any input surfaces only at get().
   */
  public ControllerFactory2(NotificationsPromoModule module,
      Provider<PromoProductIdSource> baseService, Provider<? extends BillingService> network,
      Provider<PurchaseAnalyst> serializer, Provider<? extends PromoResultListener> logger,
      Provider<PushTracker> cipher) {
    this.module = module;
    this.baseService = baseService;
    this.network = network;
    this.serializer = serializer;
    this.logger = logger;
    this.cipher = cipher;
  }

  public static ControllerFactory2 create(NotificationsPromoModule module,
      Provider<PromoProductIdSource> baseService, Provider<? extends BillingService> network,
      Provider<PurchaseAnalyst> serializer, Provider<? extends PromoResultListener> logger,
      Provider<PushTracker> cipher) {
    return new ControllerFactory2(module, baseService, network, serializer, logger, cipher);
  }

  public static UnsubscribeContract provideController(NotificationsPromoModule module,
      PromoProductIdSource baseService, BillingService network, PurchaseAnalyst serializer,
      PromoResultListener logger, PushTracker cipher) {
    // checkNotNull passes a non-null module result through and throws a NullPointerException on
    // null.
    return Preconditions.checkNotNull(module.createNotificationsPromo(baseService, 
    network, 
    serializer, 
    logger, 
    cipher));
  }

  @Override
  public UnsubscribeContract get() {
    // Inputs are resolved baseService first and cipher last. An exception from one provider stops
    // the rest and the module call.
    return provideController(
        module, baseService.get(), network.get(), serializer.get(), logger.get(), cipher.get());
  }
}
