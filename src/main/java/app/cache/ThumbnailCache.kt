/*
 * Serves as an AdResolver that returns the optional native-ads feature and checks whether a
 * package is installed. getAppPackageName builds a thumbnails directory path by choosing the
 * internal or external cache from the storage state. The private helpers supply fallbacks for SDK
 * levels before Froyo and Gingerbread.
 */
package app.cache

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import app.nativeads.AdResolver
import com.dradario.core.features.nativeads.NativeAdsFeature
import java.io.File
import sdkversion.SdkVersion

class ThumbnailCache(private val context: Context,
                     private val nativeAdsFeature: NativeAdsFeature?) : AdResolver {

    override fun getFeature(): NativeAdsFeature? = nativeAdsFeature

    // Path of the thumbnails directory: the internal cache when removable external storage is not mounted
    override fun getAppPackageName() =
            (if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalRemovable()) {
                context.cacheDir.path
            } else {
                // This branch is also taken when storage is unmounted but not removable, and the
                // folder name is appended to it, e.g. external cache path + "/.thumbs".
                resolveCacheDir(context).path
            }) + File.separator + thumbsDirName

    /**
     * A successful getPackageInfo means the package is installed; only NameNotFoundException maps
     * to false, and any other exception propagates.
     */
    override fun isAppInstalled(packageName: String): Boolean {
        try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private fun resolveCacheDir(context: Context): File {
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            return context.externalCacheDir
        } else {
            // Before Froyo we need to construct the external cache dir ourselves
            val dirName = "/Android/data/" + context.packageName + "/cache/"
            return File(Environment.getExternalStorageDirectory().path + dirName)
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private fun isExternalRemovable(): Boolean =
            if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                Environment.isExternalStorageRemovable()
            } else {
                true
            }

    private companion object {
        /**
         * Name of the subfolder appended to every thumbnail path; it is a var, so changing it
         * alters every later path.
         */
        var thumbsDirName = ".thumbs"
    }
}
