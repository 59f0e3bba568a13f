/*
 * Puts the window in sticky immersive full-screen mode by setting flags on its decor view that
 * hide the status and navigation bars.
 */
package consent

import android.view.View
import android.view.Window

fun Window.hideUi() {
    val decorView = this.decorView
    val uiOptions =
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    decorView.systemUiVisibility = uiOptions
}
