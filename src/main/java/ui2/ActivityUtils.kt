/*
 * Activity helpers that accept a null receiver: fullscreen and immersive window setup that skips
 * gone activities, promo-to-screen orientation mapping, URI opening and checks for required Intent
 * extras.
 */
package ui2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.config2.Orientation

@Suppress("DEPRECATION")
fun Activity?.setImmersiveMode() {
    if (isActivityGone()) {
        return
    }
    val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    val decorView = this?.window?.decorView
    decorView?.systemUiVisibility = flags
}

fun Activity?.setFullscreen() {
    if (isActivityGone()) {
        return
    }
    // This must run before the activity sets its content view, or the platform throws.
    this?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    this?.window?.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    this?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
}

fun Activity?.isActivityGone(): Boolean {
    // Null is checked first, so isFinishing and isDestroyed are only read on a real activity.
    return this == null || isFinishing || isDestroyed
}

fun Context.mapOrientation(promoOrientation: Orientation): Int {
    return when (promoOrientation) {
        Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        Orientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else -> when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}

fun Activity.openViewUri(uri: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(uri)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Intent?.hasAllExtras(paramKeys: Array<String>, onParamNotFound: (String) -> Unit): Boolean {
    // fold checks every key instead of stopping at the first miss, so each missing key is
    // reported. For keys [a, b] with only a present, it calls back with b and returns false, and a
    // null Intent reports every key.
    return paramKeys
            .fold(true) { accumulator, paramKey ->
                val hasExtra = this?.hasExtra(paramKey).orFalse()
                if (!hasExtra) {
                    onParamNotFound(paramKey)
                }
                hasExtra && accumulator
            }
}
