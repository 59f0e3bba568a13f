/*
 * Reads version data from PackageManager and keeps the first-seen version name and the reset time
 * in value holders. saveInitialVersionName and initAppResetTime write only while their holder is
 * still null, so the first stored values persist. Until those values are stored, the getters fall
 * back to current values.
 */
package app.resolver

import android.content.Context
import android.content.pm.PackageInfo
import app.prefs.api.ValueHolder
import java.util.concurrent.TimeUnit

internal class AppInfoResolverImpl(
        private val context: Context,
        private val initialAppVersionNameHolder: ValueHolder<String?>,
        private val appResetTimeMillisHolder: ValueHolder<Long?>
) : AppInfoResolver {

    override fun getVersionCode() = getAppPackageInfo().versionCode

    /**
     * Counts whole days elapsed, truncated; for example, 36 hours gives 1, and it gives 0 if no
     * reset time is stored.
     */
    override fun getDaysSinceReset() = (System.currentTimeMillis() - getAppResetTimeMillis())
            .let { TimeUnit.MILLISECONDS.toDays(it) }
            .toInt()

    override fun getInitialVersionName() = initialAppVersionNameHolder.value ?: getCurrentVersionName()
    override fun saveInitialVersionName() {
        if (initialAppVersionNameHolder.value == null) {
            initialAppVersionNameHolder.value = getCurrentVersionName()
        }
    }

    override fun getCurrentVersionName(): String = getAppPackageInfo().versionName ?: ""
    override fun initAppResetTime() {
        if (appResetTimeMillisHolder.value == null) {
            appResetTimeMillisHolder.value = System.currentTimeMillis()
        }
    }

    fun getAppPackageName(): String = context.packageName

    fun getAppResetTimeMillis() = appResetTimeMillisHolder.value ?: System.currentTimeMillis()

    /**
     * Passing flags 0 requests no extra package data.
     */
    private fun getAppPackageInfo(): PackageInfo = context.packageManager.getPackageInfo(getAppPackageName(), 0)
}
