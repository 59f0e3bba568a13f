/*
 * Image view that records its bounds in parent coordinates after each measure, so a parent can
 * hit-test touches. It offers three animation chains built on ViewCompat.animate. Its offsets and
 * starting alpha are fixed at construction, and the module sets isScaled to track the last
 * requested state.
 */
package com.dradario.ratepopup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import ratedialog.Styleable

class SmileImageView : AppCompatImageView {

    var isScaled: Boolean = false
        internal set

    private var top: Float = 0.toFloat()
    private var left: Float = 0.toFloat()
    private var right: Float = 0.toFloat()
    private var bottom: Float = 0.toFloat()

    private val starsCount: Int
    private val liftOffset: Float
    private val spinOffset: Float
    private val initialAlpha: Float

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context
            .obtainStyledAttributes(attrs, Styleable.SmileImageView, defStyleAttr, 0)
        // Read from the view's styled attributes, 0 when the attribute is absent; the typed array
        // is recycled right after.
        starsCount = a.getInteger(Styleable.SmileImageView_starsCount, 0)
        a.recycle()
        val metrics = resources.displayMetrics
        // Converted from dp by density: at density 2, liftOffset is -100 px and spinOffset is 60
        // px.
        liftOffset = -50 * metrics.density
        spinOffset = 30 * metrics.density
        // Read after super, so it holds the alpha the view was inflated with; animateRestore
        // passes it back.
        initialAlpha = alpha
    }

    fun animateRestore(duration: Long, onEndAction: Runnable? = null) {
        ViewCompat.animate(this)
                .f(1f)
                .g(1f)
                .r(top)
                .b(initialAlpha)
                .h(duration)
                .p(onEndAction)
                .n()
    }

    @Suppress("SameParameterValue")
    fun animateEnlarge(duration: Long, onEndAction: Runnable? = null) {
        ViewCompat.animate(this)
                .f(1.25f)
                .g(1.25f)
                .o(liftOffset)
                .b(1f)
                .h(duration)
                .p(onEndAction)
                .n()
    }

    fun animateSettle(onEndAction: Runnable?) {
        ViewCompat.animate(this)
                .f(0.5f)
                .g(0.5f)
                .b(0f)
                .r(spinOffset)
                .q(((parent as View).width - width) / 2)
                .h(300)
                .p(onEndAction)
                .n()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateBounds()
    }

    /*
        Helpers
     */

    fun updateBounds() {
        top = y
        left = x
        right = x + width
        bottom = y + height
    }

    /**
     * Inclusive on every edge, in the parent's coordinates; before the first measure all four
     * bounds are 0, so only (0, 0) matches.
     */
    fun containsPoint(x: Float, y: Float): Boolean = (x in left..right) && (y in top..bottom)

    private companion object
}
