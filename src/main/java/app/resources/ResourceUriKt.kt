/*
 * Builds an android.resource URI from the app's package name and a numeric resource id.
 */
package app.resources

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

fun Context.getRawUri(resourceId: Int): Uri {
    return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resourceId")
}
