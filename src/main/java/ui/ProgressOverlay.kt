/*
 * Shows and hides a full-screen dimmed overlay with a centred spinner on top of an activity's
 * decor view. The overlay is located again by its view tag, so showing adds it only when none is
 * attached and hiding removes whichever one is found. Both public calls post to the UI thread, so
 * they can be called from any thread.
 */
package ui

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.dradario.guitar.R

class ProgressOverlay {

    companion object {

        private fun createProgressLayout(activity: Activity): FrameLayout {
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            return FrameLayout(activity).apply {
                tag = "progress_layout"
                // A clickable full-screen layout consumes touches, so the views underneath cannot
                // be tapped while the spinner is shown.
                isClickable = true
                background = ContextCompat.getDrawable(activity, R.color.black_overlay)
                addView(ProgressBar(activity), layoutParams)
            }
        }

        /**
         * Finds the overlay by its tag and does nothing when the decor view is not a ViewGroup or
         * no overlay is attached.
         */
        private fun removeProgressView(activity: Activity) {
            val decor = activity.window.decorView as? ViewGroup
            val progressLayout = decor?.findViewWithTag<FrameLayout>("progress_layout")
            progressLayout?.let { decor?.removeView(it) }
        }

        private fun addProgressView(activity: Activity) {
            val decor = activity.window.decorView as? ViewGroup
            val progressLayout = decor?.findViewWithTag<FrameLayout>("progress_layout")

            // Returns early when an overlay is already attached, so repeated showProgress calls
            // never stack overlays and one hideProgress call removes the single overlay.
            progressLayout?.apply { return }

            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            decor?.addView(createProgressLayout(activity), layoutParams)
        }

        fun hideProgress(activity: Activity) {
            activity.runOnUiThread { removeProgressView(activity) }
        }

        fun showProgress(activity: Activity) {
            activity.runOnUiThread { addProgressView(activity) }
        }
    }

}
