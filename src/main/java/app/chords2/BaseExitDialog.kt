/*
 * Adapts a consent delegate, AppLovin and an exit dialog to the settings resolver interface.
 * Consent calls go straight to the delegate, while calls that need the activity read it from a
 * weak reference and do nothing once it has been collected.
 */
package app.chords2

import analytics4.Analyst
import android.app.Activity
import app.access.SettingsResolver
import app.consent2.ConsentCallbacks
import app.exitdialog.PromoApp
import app.exitdialog.show
import app.resource.AdsLauncher
import com.applovin.sdk.AppLovinSdk
import com.dradario.exitdialog.ExitDialogFeature
import lanvitec.placement.LanviTecListener
import java.lang.ref.WeakReference

abstract class BaseExitDialog(
    activity: Activity,
    private val consentDelegate: ConsentCallbacks,
    private val analyst: Analyst,
    private val lanviTec: LanviTecListener,
    private val exitDialogFeature: ExitDialogFeature?
) : SettingsResolver {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    override fun refresh() {
        consentDelegate.dismiss()
    }

    override fun isPromoEnabled() = consentDelegate.isShown()

    override fun hasMediationDebugger(): Boolean = false

    override fun openMediationDebugger() {
        val activity = activityRef.get() ?: return
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    override fun prepareAds() {
        consentDelegate.show()
    }

    override fun showAds() {
        val activity = activityRef.get() ?: return
        AdsLauncher.showAds(activity)
    }

    override fun dispose() {
        val activity = activityRef.get() ?: return
        // Posts to the UI thread so dispose can be called from any thread; each call builds a
        // fresh ExitDialogCallback and passes GUITAR_PLAY as the default model.
        activity.runOnUiThread {
            show(
                activity = activity,
                defaultModel = PromoApp.GUITAR_PLAY,
                feature = exitDialogFeature,
                listener = ExitDialogCallback(analyst, lanviTec),
            )
        }
    }
}
