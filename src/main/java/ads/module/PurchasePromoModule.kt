/*
 * Builds the EvdaNo promo. EvdaNoModelImpl reads from KeyValueStore, and EvdaNoPresenterImpl joins
 * it with billing, purchase analytics and the PromoResultListener. Both bindings are unscoped, so
 * each injection gets new instances.
 */
package ads.module

import billing3.BillingService
import dagger.Module
import dagger.Provides
import di.factory.PromoResultListener
import purchase.analytics.PurchaseAnalyst
import evdano.EvdaNoModel
import evdano.EvdaNoModelImpl
import evdano.EvdaNoPresenter
import evdano.EvdaNoPresenterImpl
import app.service.KeyValueStore

@Module
class PurchasePromoModule {

    @Provides
    fun createPromoModel(
        featureProvider: KeyValueStore
    ): EvdaNoModel = EvdaNoModelImpl(featureProvider)

    /**
     * Receives the EvdaNoModel from createPromoModel, so model and presenter are created together
     * for each request.
     */
    @Provides
    fun createPurchasePromo(
        model: EvdaNoModel,
        purchaser: BillingService,
        purchaseAnalyst: PurchaseAnalyst,
        promoClosedHandler: PromoResultListener
    ): EvdaNoPresenter = EvdaNoPresenterImpl(
        model,
        purchaser,
        purchaseAnalyst,
        promoClosedHandler
    )

}
