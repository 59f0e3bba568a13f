/*
 * Keeps a weak reference to the current host FragmentActivity and uses it to open consent screens:
 * the consent dialog, web pages, the privacy settings screens and the data-share confirmation
 * screen. Each method that opens or closes a screen goes through runOnMainThread, so it may be
 * called from any thread. If no activity is stored, or it has been garbage-collected, these calls
 * do nothing. setActivity should therefore run before any navigation call, and clearActivity drops
 * the reference only for the activity that is stored.
 */
package consent.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dradario.gdpr.android.WebActivity
import com.dradario.gdpr.android.confirmation.ConfirmationActivity
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsWithContactActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import consent.ConsentDialogArgs
import gdpr.consent.DialogInfo
import java.lang.ref.WeakReference
import navigation.ScreenOrientation

class ConsentNavigator {

    /**
     * Lazy, so the Handler is created only when a call first arrives off the main thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Weak, so the navigator never keeps a finished activity alive; it stays null until
     * setActivity accepts an activity.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * On the main thread the action runs at once; otherwise it is posted and reads activityRef
     * later, as it is when the action runs.
     */
    private inline fun runOnMainThread(crossinline action: () -> Unit) {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            mainHandler.post { action() }
        } else {
            action()
        }
    }

    fun clearActivity(activity: FragmentActivity) {
        // Compares by identity with the stored activity, so a late call from an older activity
        // cannot clear a newer one.
        if (activity == activityRef?.get()) {
            activityRef = null
        }
    }

    /**
     * Dismisses open consent dialogs and brings the current activity back to the top of its task.
     */
    fun closeConsentDialogs() = runOnMainThread {
        activityRef?.get()?.supportFragmentManager?.fragments
            ?.filterIsInstance<ConsentDialog>()?.forEach { it.dismissAllowingStateLoss() }

        // Relaunching the activity's own class with CLEAR_TOP and SINGLE_TOP removes activities
        // stacked above it and hands the intent to the existing instance rather than creating a
        // new one.
        activityRef?.get()?.let { activity ->
            Intent(activity, activity.javaClass).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Lets the receiving activity tell this relaunch apart from other intents.
                putExtra("extra_closed_from_consent", true)
                activity.startActivity(this)
            }
        }
    }

    fun openWebPage(title: String, url: String, screenOrientation: ScreenOrientation) =
        runOnMainThread {
            // Only ActivityNotFoundException is caught; it is printed and the call returns
            // normally.
            try {
                activityRef?.get()?.let { activity ->
                    activity.startActivity(
                        WebActivity.createIntent(
                            activity,
                            title,
                            url,
                            screenOrientation
                        )
                    )
                }
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }
        }

    fun openPrivacySettings(
        shouldShowContacts: Boolean,
        themeResId: Int,
        screenOrientation: ScreenOrientation
    ) = runOnMainThread {
        activityRef?.get()?.let { activity ->
            if (shouldShowContacts) {
                PrivacySettingsWithContactActivity.start(activity, themeResId, screenOrientation)
            } else {
                PrivacySettingsActivity.start(activity, themeResId, screenOrientation)
            }
        }
    }

    fun showConsentDialog(
        params: DialogParams,
        consentResult: DialogInfo,
        themeResId: Int
    ) = runOnMainThread {
        // The dialog arguments merge caller settings from DialogParams with the dialog type and
        // minimum age from DialogInfo.
        val customizeParams = params.customDialogParams
        val dialogMode = params.dialogMode
        val type = consentResult.dialogType
        val appName = params.appName
        val age = consentResult.minAge
        val appLegalInfo = params.privacyLinks

        val args =
            ConsentDialogArgs(customizeParams, type, appName, age, themeResId, appLegalInfo, dialogMode)

        activityRef?.get()?.let { activity ->
            ConsentDialog.show(activity, args)
        }
    }

    fun openDataShareConfirmation(themeResId: Int, screenOrientation: ScreenOrientation) = runOnMainThread {
        activityRef?.get()?.let { activity ->
            DataShareConfirmationActivity.start(activity, themeResId, screenOrientation)
        }
    }

    fun setActivity(activity: FragmentActivity) {
        // Skips the stored instance and any ConfirmationActivity or WebActivity, so the reference
        // stays on the last other activity and later calls still reach it.
        if (activity != activityRef?.get() &&
            activity !is ConfirmationActivity &&
            activity !is WebActivity
        ) {
            activityRef = WeakReference(activity)
        }
    }
}
