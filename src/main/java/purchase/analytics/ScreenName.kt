package purchase.analytics

import android.content.Context

/**
 * The screen of the device as "<width>x<height>" in pixels, for the bi event.
 */
internal fun screenName(context: Context): String {
    val metrics = context.resources.displayMetrics
    return "${metrics.widthPixels}x${metrics.heightPixels}"
}
