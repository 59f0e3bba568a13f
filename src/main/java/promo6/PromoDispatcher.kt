/*
 * Maps each promo callback to its PromoAction and passes it, with the config, to dispatch.
 * Subclasses therefore implement one routing method and get all six entry points.
 */
package promo6

import promo.config.PromoConfig

abstract class PromoDispatcher {

    fun onCanceled(config: PromoConfig) =
            dispatch(PromoAction.PROMO_CANCELED, config)

    fun onClicked(config: PromoConfig) =
            dispatch(PromoAction.PROMO_CLICKED, config)

    fun onClosed(config: PromoConfig) =
            dispatch(PromoAction.PROMO_CLOSED, config)

    fun onFailedToShow(config: PromoConfig) =
            dispatch(PromoAction.PROMO_FAILED_TO_SHOW, config)

    fun onPrecache(config: PromoConfig) =
            dispatch(PromoAction.PROMO_PRECACHE, config)

    fun onImpression(config: PromoConfig) =
            dispatch(PromoAction.PROMO_IMPRESSION, config)

    /**
     * Every event arrives here, and the implementation decides where each action goes.
     */
    abstract fun dispatch(promoAction: PromoAction, promoConfig: PromoConfig)

}
