/*
 * Tracks a promo shown in a separate activity and turns that activity's result into promo reports.
 * showPromo stores the host's application, component name and a weak reference, registers
 * lifecycle callbacks and attaches a result listener. When a host of the same component is created
 * again, the listener moves to the new instance, and it is removed when that host is destroyed.
 * The first result whose request code equals orientationCode is mapped to dismiss, accept or
 * failure reports. After that, both the listener and the lifecycle callbacks are removed.
 */
package app.campaign.dialog

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.activity.ActivityLifecycleAdapter
import app.activity.ActivityResultRegistry
import promo.config.PromoConfig
import ui2.orFalse
import java.lang.ref.WeakReference

internal abstract class BasePromo<T : PromoConfig> (
    config: T,
    relatedCampaignId: String,
) : PromoController<T>(config, relatedCampaignId) {

    private var application: Application? = null
    private var componentName: ComponentName? = null

    /**
     * Weak so a finished host can be collected; cleanup after a result uses whatever instance it
     * still points to.
     */
    private var activityRef: WeakReference<ActivityResultRegistry>? = null

    private val lifecycleCallbacks = ActivityTracker()
    private val resultListener = ResultHandler()

    /**
     * Request code that ResultHandler accepts; each subclass supplies its own.
     */
    abstract val orientationCode: Int

    override fun showPromo(activity: Activity) {
        // Hosts without result dispatch are skipped, leaving nothing registered.
        if (activity !is ActivityResultRegistry) return

        application = activity.application
        componentName = activity.componentName
        activityRef = WeakReference(activity)

        registerLifecycle(activity.application)
        attachResultListener(activity)
    }

    private fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun attachResultListener(activity: ActivityResultRegistry) {
        activity.addListener(resultListener)
    }

    private inner class ActivityTracker : ActivityLifecycleAdapter() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity !is ActivityResultRegistry || !isTargetActivity(activity)) return

            activityRef = WeakReference(activity)
            attachResultListener(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity !is ActivityResultRegistry || !isTargetActivity(activity)) return

            detachResultListener(activity)
        }

    }

    private fun isTargetActivity(activity: Activity): Boolean {
        // Matching is by component name, so a recreated instance of the host counts. Before
        // showPromo stores a name, this is false.
        return componentName?.let { it == activity.componentName }.orFalse()
    }

    private fun detachResultListener(activity: ActivityResultRegistry) {
        activity.removeListener(resultListener)
    }

    private inner class ResultHandler : ActivityResultRegistry.ActivityResultListener {

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            // Returning false leaves the result unclaimed and keeps this listener attached.
            if (requestCode != orientationCode) return false

            // result codes reported back by the promo activity
            when (data?.getIntExtra("PromoActivity.Result", -1)) {
                0 -> {
                    reportDismiss()
                    reportFinish()
                }
                4541 -> {
                    reportAccept()
                    reportFinish()
                }
                5567 -> {
                    reportFailure()
                }
            }

            // Any other value, or missing data, reports nothing but still ends tracking here.
            activityRef?.get()?.let(::detachResultListener)
            application?.let(::unregisterLifecycle)
            return true
        }

    }

    private fun unregisterLifecycle(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

}
