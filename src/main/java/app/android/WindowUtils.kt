/*
 * Activity extensions for fullscreen display. hideStatusBar drops the title and sets fullscreen
 * window flags, hideNavigation applies sticky immersive UI flags, and hideNavigationOnFocus
 * reapplies those flags when focus returns.
 */
package app.android

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Hides the status and navigation bars in sticky immersive mode.
 */
fun Activity.hideNavigation() {
    // Hide the bottom bar
    val decorView = window.decorView
    val uiOptions: Int = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    decorView.systemUiVisibility = uiOptions
}

fun Activity.hideNavigationOnFocus(hasFocus: Boolean) {
    if (hasFocus) {
        hideNavigation()
    }
}

fun Activity.hideStatusBar() {
    // requestWindowFeature must run before the content view is set, so hideStatusBar and
    // hideSystemUi have to be called early in setup.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN)

    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
}

fun Activity.hideSystemUi() {
    hideStatusBar()
    hideNavigation()
}
