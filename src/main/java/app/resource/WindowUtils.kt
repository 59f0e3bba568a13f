package app.resource

import android.view.View
import android.view.Window

/**
 * Hides the status and navigation bars of the window; they come back for a while on a swipe.
 */
@Suppress("DEPRECATION")
fun Window.setImmersive() {
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}
