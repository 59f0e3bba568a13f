/*
 * Gives the card host platform services through a weakly held activity: a cache path, checks for
 * installed packages, app launching, the locale script and promotion reporting. Card data comes
 * from a repository built with this object as its host. Each call that needs the activity returns
 * an empty string or false, or does nothing, once the activity is gone. setActivity rebinds the
 * activity after recreation.
 */
package moreapps

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement
import moreapps.logic.MoreAppsRepository
import moreapps.ui.MoreAppsHost
import java.io.File
import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate")
open class MoreAppsResolver(
        activity: Activity,
        private var feature: MoreAppsFeature?,
        private val lanviTec: LanviTecListener
) : MoreAppsHost {

    private val cardsProvider = MoreAppsRepository(this)
    /**
     * Weak, so a resolver kept in the view model does not keep a destroyed activity alive.
     */
    private var activityRef : WeakReference<Activity> = WeakReference(activity)

    @TargetApi(Build.VERSION_CODES.FROYO)
    private fun getExternalCache(context: Context): File? = context.externalCacheDir

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private fun isStorageRemovable(): Boolean = Environment.isExternalStorageRemovable()

    override fun getFeature(): MoreAppsFeature? = feature

    /**
     * Uses the external cache when storage is mounted or not removable and that cache exists,
     * otherwise the internal cache, and appends .thumbs; for example, cache dir C gives C/.thumbs,
     * and a collected activity gives an empty string.
     */
    override fun getSku(): String {
        val activity = activityRef.get()
        return if (activity != null) {
            val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                            || !isStorageRemovable()) {
                getExternalCache(activity)?.path ?: activity.cacheDir.path
            } else {
                activity.cacheDir.path
            }
            cacheDir + File.separator + ".thumbs"
        } else {
            Log.e("AndroidMoreAppsResolver", "Can't get cache path. Activity ref is null")
            ""
        }
    }

    override fun close() {}

    /**
     * A package that is not found, or a collected activity, gives false.
     */
    override fun isInstalled(packageName: String): Boolean =
            activityRef.get()?.packageManager?.run { try {
                getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            } } ?: false


    /**
     * Reports a promotion from this app's own package to packageName, carrying the card index and
     * url; does nothing once the activity is collected.
     */
    override fun openStoreLink(url: String, packageName: String, cardIndex: Int) {
        activityRef.get()?.let { activity ->
            lanviTec.onPromote(donor = LanviTecApp.customOrDefault(activity.packageName),
                    promoted = LanviTecApp.customOrDefault(packageName),
                    placement = Placement.MoreAppsPlacement(cardIndex, url))
        }
    }

    override fun onSkuSelected(sku: String) {
        super.onSkuSelected(sku)
    }


    override fun openApp(packageName: String) {
        activityRef.get()?.let {activity->
            activity.packageManager.getLaunchIntentForPackage(packageName)?.let { 
                activity.startActivity(it)
            }
        }
    }

    override fun getAppGroup(): MoreAppsRepository = cardsProvider


    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Returns the locale's script tag: from the first configured locale on Nougat and later, from
     * the single locale on Lollipop to Marshmallow, and empty below Lollipop or without a
     * configuration.
     */
    override fun getStoreCountry(): String = if (isLollipop())
        activityRef.get()?.resources?.configuration?.let { configuration ->
            (if (isNougat()) configuration.locales!![0] else configuration.locale)?.script
        } ?: ""
    else ""

    override fun getCardCount(): Int = cardsProvider.countNotInstalled()

    companion object
}
