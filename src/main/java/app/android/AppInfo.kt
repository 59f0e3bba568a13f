/*
 * Context extensions that tolerate a null context. They read the app label, advertising ID and
 * package version, and return an empty string or 0 instead of throwing when the context or package
 * data is missing.
 */
package app.android

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.google.android.gms.ads.identifier.AdvertisingIdClient

fun Context?.getAppName(): String {
    return this?.applicationInfo?.loadLabel(packageManager)
        ?.toString()
        ?: ""
}

fun Context?.getAdvertisingId(): String {

    return this?.let {
        try {
            // Any exception from the advertising ID lookup gives an empty string.
            AdvertisingIdClient.getAdvertisingIdInfo(it).id
        } catch (ex: Exception) {
            return ""
        }
    } ?: ""
}

fun Context?.getPackageInfo(): PackageInfo? {
    if (this == null) return null
    return try {
        // If the package cannot be found, the result is null, so the version getters below fall
        // back to 0 or an empty string.
        packageManager?.getPackageInfo(this.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        return null
    }
}

fun Context?.getVersionCode(): Int {
    return getPackageInfo()?.versionCode ?: 0
}

fun Context?.getVersionName(): String {
    return getPackageInfo()?.versionName ?: ""
}
