/*
 * Supplies the native ads feature config, checks whether an app is installed and gives this app's
 * package name.
 */
package app.nativeads

import com.dradario.core.features.nativeads.NativeAdsFeature

interface AdResolver {
    fun getFeature(): NativeAdsFeature?

    fun isAppInstalled(packageName: String): Boolean

    fun getAppPackageName(): String
}
