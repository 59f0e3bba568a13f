/*
 * Shows a promo as a dialog and keeps it alive across pauses. showPromo builds and shows the
 * dialog, then registers lifecycle callbacks on the application. Any activity pause dismisses the
 * dialog without marking a user dismissal, so resuming an activity of the same class rebuilds and
 * shows it again. Resuming an activity of any other class unregisters the callbacks. The close
 * helpers dismiss intentionally, unregister, and report accept or dismiss followed by finish.
 */
package app.campaign.dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.activity.ActivityLifecycleAdapter
import promo.config.PromoConfig
import ui2.orFalse

internal abstract class DialogPromo<T : PromoConfig> (
    config: T,
    relatedCampaignId: String,
) : PromoController<T>(config, relatedCampaignId) {

    private var dialog: Dialog? = null
    private var activityClass: Class<out Activity>? = null
    private var application: Application? = null

    private val lifecycleCallbacks = DialogLifecycleTracker()

    /**
     * False while the dialog should come back after a pause; only an intentional close sets it
     * true.
     */
    private var dismissedByUser = true

    abstract fun createDialogBuilder(activity: Activity): AlertDialog.Builder

    protected fun closeDialogWithClickAction() {
        closeDialog()

        reportAccept()
        reportFinish()
    }

    protected fun closeAndDismiss() {
        closeDialog()

        reportDismiss()
        reportFinish()
    }

    private fun closeDialog() {
        dismissDialog(true)
        unregisterLifecycle()
    }

    override fun showPromo(activity: Activity) {
        application = activity.application
        activityClass = activity::class.java

        dialog = createDialogBuilder(activity).create()

        showDialog()
        registerLifecycle()
    }

    private fun showDialog() {
        dismissedByUser = false
        dialog?.show()
    }

    private fun dismissDialog(intentionally: Boolean) {
        dismissedByUser = intentionally
        dialog?.dismiss()
    }

    private fun registerLifecycle() {
        // Unregistering first keeps repeated shows from adding the same callbacks twice.
        unregisterLifecycle()
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun unregisterLifecycle() {
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private inner class DialogLifecycleTracker : ActivityLifecycleAdapter() {

        override fun onActivityResumed(activity: Activity) {
            if (isCurrentActivity(activity)) {
                // Example: the app goes to the background, the pause sets the flag false, and the
                // resume of the same class shows a new dialog.
                if (!dismissedByUser) {
                    dialog = createDialogBuilder(activity).create()
                    showDialog()
                }
            } else {
                unregisterLifecycle()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            dismissDialog(false)
        }

        private fun isCurrentActivity(currentActivity: Activity): Boolean {
            return activityClass?.let { it == currentActivity::class.java }.orFalse()
        }

    }

}
