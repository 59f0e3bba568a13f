/*
 * Defines the interceptor contract: intercept receives a promo action and config and says whether
 * it consumed the action. FlowController sends interstitial lifecycle steps for one fixed config
 * to a PromoDispatcher. An impression report becomes onCanceled, a precache report becomes
 * onClicked, a finish becomes onClosed and a failure becomes onFailedToShow.
 */
package promo.interstitial

import promo.config.PromoConfig
import promo6.PromoAction
import promo6.PromoDispatcher

abstract class InterstitialInterceptor {
    enum class ActionResult {
        // Interceptor has consumed promo action.
        ACTION_CONSUMED,

        // Interceptor has ignored promo action.
        ACTION_IGNORED,

        ;

        /**
         * True only for ACTION_CONSUMED.
         */
        val isConsumed: Boolean
            get() = this == ACTION_CONSUMED
    }

    /**
     * Flow controller allows to process an interstitial ad lifecycle.
     */
    class FlowController internal constructor(
        private val promoConfig: PromoConfig,
        private val promoActionListener: PromoDispatcher,
    ) {
        private fun reportImpression() {
            promoActionListener.onCanceled(promoConfig)
        }

        private fun reportPrecache() {
            promoActionListener.onClicked(promoConfig)
        }

        /**
         * onImpressionFinished and onPrecacheFinished send their report first, then onClosed
         * through finishAction.
         */
        fun onImpressionFinished() {
            reportImpression()

            finishAction()
        }

        fun onPrecacheFinished() {
            reportPrecache()

            finishAction()
        }

        /**
         * Sends the report without finishing, so a later finishAction is still needed to close the
         * action.
         */
        fun onPrecacheStarted() {
            reportPrecache()
        }

        fun finishAction() {
            promoActionListener.onClosed(promoConfig)
        }

        fun reportFailure() {
            promoActionListener.onFailedToShow(promoConfig)
        }
    }

    /**
     * Intercepts promo action if it's supported.
     */
    abstract fun intercept(
        promoAction: PromoAction,
        promoConfig: PromoConfig,
        flowController: FlowController,
    ): ActionResult
}
