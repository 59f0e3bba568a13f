/*
 * Shared base of the promo controllers: wraps a config, exposes values read from it, and routes
 * report events through two internal dispatchers. Each report goes to ForwardingActionListener,
 * which first notifies the external listener, then offers the event to the interceptor and stops
 * if it is consumed. Unconsumed events reach InterceptingActionListener, which runs showPromo on
 * the remembered activity for show actions. A listener or interceptor set after attachActivity
 * misses its impression event, which already passes through them.
 */
package app.campaign.dialog

import android.app.Activity
import app.placement2.PlacementEventRule
import app.promo6.isPromoShow
import com.dradario.custompromos.promos.promo.PromoType
import promo.config.PromoConfig
import promo.interstitial.InterstitialInterceptor
import promo6.PromoAction
import promo6.PromoDispatcher
import ui2.orFalse
import java.lang.ref.WeakReference

internal abstract class PromoController<T : PromoConfig> (
    val config: T,
    protected val relatedCampaignId: String,
) {

    val priority: Int get() = config.version

    val actions: List<PlacementEventRule> get() = config.actions
    val campaignName: String get() = config.name

    val promoType: PromoType get() = config.promoType

    private val actionListener = InterceptingActionListener()
    private val forwardingListener = ForwardingActionListener()

    private var listener: PromoDispatcher? = null
    private var interceptor: InterstitialInterceptor? = null

    /**
     * True once an interceptor is set; setting null clears it.
     */
    val hasInterceptor: Boolean get() = interceptor != null

    protected abstract fun showPromo(activity: Activity)

    protected fun reportDismiss() {
        forwardingListener.onCanceled(config)
    }

    protected fun reportAccept() {
        forwardingListener.onClicked(config)
    }

    protected fun reportFinish() {
        forwardingListener.onClosed(config)
    }

    protected fun reportFailure() {
        forwardingListener.onFailedToShow(config)
    }

    protected fun reportShown() {
        forwardingListener.onPrecache(config)
    }

    internal fun setInterceptor(interceptor: InterstitialInterceptor?) {
        this.interceptor = interceptor
    }

    internal fun setListener(listener: PromoDispatcher?) {
        this.listener = listener
    }

    internal fun attachActivity(activity: Activity) {
        actionListener.rememberActivity(activity)

        forwardingListener.onImpression(config)
    }

    private inner class InterceptingActionListener : PromoDispatcher() {

        private var activityRef: WeakReference<Activity>? = null

        fun rememberActivity(activity: Activity) {
            activityRef = WeakReference<Activity>(activity)
        }

        override fun dispatch(promoAction: PromoAction, promoConfig: PromoConfig) {
            val isShowAction = promoAction.isPromoShow

            // also returns the activity only while it is still alive, so null means showPromo did
            // not run and a failure is reported instead.
            if (isShowAction && activityRef?.get()?.also(::showPromo) == null) {
                reportFailure()
            }
        }

    }

    private inner class ForwardingActionListener : PromoDispatcher() {

        override fun dispatch(promoAction: PromoAction, promoConfig: PromoConfig) {
            // The external listener hears every event, consumed or not.
            listener?.dispatch(promoAction, promoConfig)

            // The interceptor gets a FlowController holding this dispatcher along with the config.
            val result = interceptor?.intercept(promoAction, promoConfig, InterstitialInterceptor.FlowController(promoConfig, this))
            if (result?.isConsumed.orFalse()) return

            actionListener.dispatch(promoAction, promoConfig)
        }

    }

}
