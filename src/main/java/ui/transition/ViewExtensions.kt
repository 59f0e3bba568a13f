/*
 * Small View helpers for visibility toggles and a linear fade-in.
 */
package ui.transition

import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator

fun View.hide() {
    visibility = View.INVISIBLE
}

fun Array<View>.hideAll() {
    for (it in this) {
        it.hide()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.fadeIn(delay: Long, durationTime: Long) {
    apply {
        visibility = View.VISIBLE
        // Alpha is reset to 0 first, so the fade always starts from transparent even if the view
        // was already visible.
        alpha = 0f
        this.animate().apply {
            interpolator = LinearInterpolator()
            duration = durationTime
            alpha(1f)
            startDelay = delay
            start()
        }
    }
}
