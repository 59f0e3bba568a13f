/*
 * Base for banner ads whose content is a view of type T that subclasses build in obtainView. A
 * successful load or a show arranges a one-shot pre-draw listener that runs measureView before the
 * next frame. Size changes go to listener2 only when width or height differs from the stored pair,
 * and hide reports 0x0.
 */
package ads

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

abstract class BannerAd<T : View>(
    activity: Activity,
    private val advtSize: BannerSize = BannerSize.AUTO
) : Advertisement(activity, AdType.BANNER) {
    var listener2: SizeListener? = null

    /**
     * obtainView runs once on the first getView call, and its result, even null, is cached for
     * later calls.
     */
    private val view = lazy(this::obtainView)
    private val refreshTask = RefreshTask()

    private var width = 0
    private var height = 0

    private var loaded = false

    protected abstract fun obtainView(): T?

    override var currentState: LoadingSource
        get() = super.currentState
        set(loadingSource) {
        super.currentState = loadingSource
        // Each new state is also copied into pendingState, so both always hold the same value
        // after a set.
        pendingState = loadingSource
    }

    // Measures the view once, right before its next draw pass.
    private fun observePreDraw() {
        getView()?.run {
            viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, this@BannerAd))
        }
    }

    private fun updateSize(newWidth: Int, newHeight: Int) {
        // With 320x50 stored, 320x50 again sends nothing, while 0x0 stores it and notifies
        // listener2 once.
        if (newWidth != width || newHeight != height) {
            width = newWidth
            height = newHeight

            notifySizeChanged(newWidth, newHeight)
        }
    }

    private fun scheduleMeasure() {
        observePreDraw()
    }

    private fun measureView() {
        getView()?.run {
            val newWidth = if (width > 0) width else 0
            val newHeight = if (height > 0) height else 0

            // The candidates come from the stored width and height, with negatives clamped to 0.
            updateSize(newWidth, newHeight)
        }
    }

    override fun showWithActivity(activity: Activity) {
        getView()?.run {
            // Making the view visible and invalidating it forces a draw pass, which fires the
            // pre-draw listener scheduled next.
            visibility = View.VISIBLE
            invalidate()

            scheduleMeasure()
        }
    }

    fun getView(): T? {
        return view.value
    }

    fun hide() {
        getView()?.run {
            visibility = View.GONE
            // Reporting 0x0 lets listener2 collapse its space; a second hide while already 0x0
            // sends nothing.
            updateSize(0, 0)
        }
    }

    protected fun notifySizeChanged(newWidth: Int, newHeight: Int) {
        listener2?.onSizeChanged(this, newWidth, newHeight)
    }

    protected final override fun notifyLoadFailed(error: AdError) {
        super.notifyLoadFailed(error)
        loaded = false
    }

    protected final override fun notifyLoaded() {
        super.notifyLoaded()
        loaded = true

        // Measuring waits until the loaded view's next draw pass.
        scheduleMeasure()
    }

    private inner class RefreshTask : Runnable {
        override fun run() {
            measureView()
        }
    }

    private class PreDrawListener(
        private val view: View,
        private val banner: BannerAd<*>
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            banner.refreshTask.run()
            // Removing itself after one run keeps each schedule to a single measure, so every load
            // or show adds one fresh listener.
            view.viewTreeObserver.removeOnPreDrawListener(this)

            // Returning true lets the current frame draw rather than being cancelled.
            return true
        }
    }

    interface SizeListener {
        fun <V : View> onSizeChanged(banner: BannerAd<V>, width: Int, height: Int)
    }
}
