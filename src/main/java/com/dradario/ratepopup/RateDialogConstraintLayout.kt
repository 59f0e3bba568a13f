/*
 * Gathers its SmileImageView children after inflation, pulses them one by one, then drives them
 * from touch. Each touch point is tested against every smile's cached bounds. Pressing or dragging
 * over a smile enlarges it, and dragging off all of them restores them. Releasing over a smile
 * calls its animateSettle with a ResetRunnable. Each smile's isScaled flag stops enlarge and
 * restore from being started again and again.
 */
package com.dradario.ratepopup

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import ratedialog.RateDialogListener

class RateDialogConstraintLayout : ConstraintLayout {

    private val smiles = mutableListOf<SmileImageView>()
    internal lateinit var dialog: DialogInterface

    internal var listener: RateDialogListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children exist only once inflation is done, so the smiles are gathered here.
        animateIntro()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                smiles.find { it.containsPoint(x, y) }?.let { enlargeSmile(it) }
            }
            MotionEvent.ACTION_MOVE -> {
                // find returns the first smile hit, in child order; a miss restores every smile.
                smiles.find { it.containsPoint(x, y) }
                        ?.apply { enlargeSmile(this) }
                        ?: smiles.forEach { resetSmile(it) }
            }
            MotionEvent.ACTION_UP -> {
                smiles
                    .find { it.containsPoint(x, y) }
                    ?.apply { animateSettle(ResetRunnable(this)) }
            }
        }
        // Returning true, even for DOWN, keeps MOVE and UP events coming to this view.
        return true
    }

    /*
        Helpers
     */

    private fun enlargeSmile(view: SmileImageView) {
        // Skips repeated MOVE events over the same smile, which would otherwise call
        // animateEnlarge on every event.
        if (!view.isScaled) {
            view.isScaled = true
            view.animateEnlarge(100)
        }
    }

    private fun resetSmile(view: SmileImageView) {
        if (view.isScaled) {
            view.isScaled = false
            view.animateRestore(100)
        }
    }

    private fun collectSmiles() {
        // Appends without clearing, so each extra animateIntro call adds the children again.
        smiles.addAll((0 until childCount).map { getChildAt(it) }.filterIsInstance<SmileImageView>())
    }

    fun animateIntro() {
        collectSmiles()
        smiles
            .forEachIndexed { index, smileImageView ->
                val staggerDelay = 500L + index * 100
                postDelayed(PulseRunnable(smileImageView), staggerDelay)
            }
    }

    /*
        Inner Classes
     */

    private class PulseRunnable(private val view: SmileImageView) : Runnable {
        override fun run() {
            view.animateEnlarge(100L, Runnable { view.animateRestore(100L) })
        }
    }

    private inner class ResetRunnable(private val view: SmileImageView) : Runnable {
        override fun run() {
            listener
        }
    }

    private companion object
}
