/*
 * Wires the unsubscribe promo. PromoProductIdProvider reads product IDs through KeyValueStore and
 * becomes the model of UnsubscribePresenter. The presenter combines that model with billing,
 * purchase analytics, a PromoResultListener and a PushTracker. Neither binding is scoped, so each
 * request builds a new model and a new presenter.
 */
package ads.module

import app.push3.PushTracker
import billing3.BillingService
import dagger.Module
import dagger.Provides
import di.factory.PromoResultListener
import purchase.analytics.PurchaseAnalyst
import app.service.KeyValueStore
import unsubscribe.PromoProductIdProvider
import unsubscribe.PromoProductIdSource
import unsubscribe.UnsubscribeContract
import unsubscribe.UnsubscribePresenter

@Module
class NotificationsPromoModule {

    @Provides
    fun createNotificationsModel(
        featureProvider: KeyValueStore
    ): PromoProductIdSource = PromoProductIdProvider(featureProvider)

    /**
     * The model passed in is the PromoProductIdSource created by createNotificationsModel above.
     */
    @Provides
    fun createNotificationsPromo(
        model: PromoProductIdSource,
        purchaser: BillingService,
        purchaseAnalyst: PurchaseAnalyst,
        promoClosedHandler: PromoResultListener,
        notificationsLogger: PushTracker
    ): UnsubscribeContract = UnsubscribePresenter(
        model,
        purchaser,
        purchaseAnalyst,
        promoClosedHandler,
        notificationsLogger
    )

}
