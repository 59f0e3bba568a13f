/*
 * Turns exit-dialog choices into analytics events. The choices that leave the app also open a
 * promotion or a store link, dismiss the dialog and finish the activity. Call setActivity before
 * any callback that uses the activity, and setAppModel before the first event so that events carry
 * the app name.
 */
package app.exitdialog

import analytics4.Analyst
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement
import java.lang.ref.WeakReference

abstract class AbstractExitPresenter protected constructor(
        private val analyst: Analyst?, private val lanviTec: LanviTecListener) : ExitListener {

    /**
     * Read by finishActivity, openLanviTec and openMoreApps, so reading it before setActivity
     * throws UninitializedPropertyAccessException. The reference is weak, so the presenter does
     * not keep a destroyed activity alive.
     */
    private lateinit var activityRef: WeakReference<Activity>

    private var appModel: PromoApp? = null

    /**
     * Never reassigned in this class, so every URL comes from GOOGLE_PLAY.
     */
    private var store: StoreType = StoreType.GOOGLE_PLAY

    override fun onExitNo() {
        logEvent(DIALOG_CON_NO)
    }

    override fun onExitYes() {
        logEvent(DIALOG_CON_YES)
        dismiss()
        finishActivity()
    }

    override fun onBannerClick() {
        logEvent(DIALOG_CON_BANNER)
        openLanviTec()
    }

    override fun onMoreAppsClick() {
        logEvent(DIALOG_CON_APPS)
        openMoreApps()
    }

    override fun onImpression() {
        logEvent(DIALOG_IMPR)
    }

    protected open fun finishActivity() {
        val activity = activityRef.get()
        // Skips finish() when the activity has been collected or is already finishing.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    protected fun openLanviTec() {
        val activity = activityRef.get()
        if (activity != null) {
            // Null when the host package is not in PromoApp. buildAppUrl then appends the null
            // source as text, giving utm_source%3Dnull_popups.
            val currentApp = activity.packageName.findByPackage()
            // With no appModel, or one missing from the cross-promo registry, nothing is promoted,
            // but the dialog is still dismissed and the activity finished.
            appModel?.let {
                val packageName = activity.packageName
                lanviTec.onPromote(
                        LanviTecApp.customOrDefault(packageName),
                        LanviTecApp.findOrDefault(it.packageName) { return@let },
                        Placement.PopupsPlacement(store.buildAppUrl(currentApp, it)))
            }
            // Runs whether or not a promotion was sent. If the activity is gone, nothing in this
            // method runs, dismiss included.
            dismiss()
            finishActivity()
        }
    }

    protected fun openMoreApps() {
        val activity = activityRef.get()
        if (activity != null) {
            val uri = store.developerUrl
            openUri(activity, uri)
            dismiss()
            finishActivity()
        }
    }

    protected fun openUri(activity: Activity, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        // With no handler, startActivity would throw ActivityNotFoundException. Here the link is
        // skipped, but the caller still dismisses and finishes.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    fun setActivity(activity: Activity) {
        this.activityRef = WeakReference(activity)
    }

    fun setAppModel(appModel: PromoApp?) {
        this.appModel = appModel
    }

    protected fun logEvent(event: String) {
        // No event is sent when analyst is null. Without a model, app_name is empty.
        analyst?.logEvent(event, mapOf(
                PARAM_APP_NAME to (appModel?.name ?: "")))
    }

    /**
     * Called before finishActivity on each leaving path.
     */
    protected abstract fun dismiss()

    companion object PresenterCompanion {
        const val PARAM_APP_NAME = "app_name"
        const val DIALOG_CON_YES = "exit_yes"
        const val DIALOG_CON_NO = "exit_no"
        const val DIALOG_CON_BANNER = "exit_banner_click"
        const val DIALOG_CON_APPS = "exit_moreapps_click"
        const val DIALOG_IMPR = "exit_impression"
    }

}
