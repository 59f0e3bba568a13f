/*
 * A ConstraintLayout button that runs two looping animations together: a glare image that slides
 * across the button's width while fading in, and a pulse that scales the whole button toward a
 * scale factor read from a dimension resource and back. restartGlare rebuilds both whenever the
 * size changes, or when the view is reattached with a known size, because the glare's travel
 * distance is the current width. suppressRestart is raised around each cancel of the scale
 * animator so its end listener does not start it again. Detaching stops the pulse the same way.
 */
package com.dradario.guitar.onboarding.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.dradario.guitar.R

class GlareButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private companion object {
        private const val DURATION = 1800L
    }

    private val scaleFactor: Float

    private val scaleAnimator: ObjectAnimator

    /**
     * True only while this class cancels scaleAnimator itself; the end listener reads it to tell a
     * deliberate stop from one that should restart.
     */
    private var suppressRestart = false

    init {
        View.inflate(context, R.layout.view_button_glare, this)
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.selector_next_btn))
        val scaleTypedValue = TypedValue()
        // getValue with resolveRefs true follows references, and .float reads the raw value as a
        // float, so the resource must be a float-typed dimen item.
        context.resources.getValue(R.dimen.onboarding_btn_scale_factor, scaleTypedValue, true)
        scaleFactor = scaleTypedValue.float
        minHeight = context.resources.getDimension(R.dimen.onboarding_button_height).toInt()
        minWidth = context.resources.getDimension(R.dimen.onboarding_button_width).toInt()
        // Scaling animation
        scaleAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                this, PropertyValuesHolder.ofFloat("scaleX", scaleFactor),
                PropertyValuesHolder.ofFloat("scaleY", scaleFactor)
            )
        // Given a single target value, the animator runs from the current scale to scaleFactor;
        // 900 ms each way with REVERSE gives one 1800 ms grow-and-shrink cycle, matching the
        // glare's DURATION.
        scaleAnimator.duration = 900
        scaleAnimator.repeatCount = ValueAnimator.INFINITE
        scaleAnimator.repeatMode = ValueAnimator.REVERSE
        scaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // With INFINITE repeats this is reached after a cancel, since Android calls
            // onAnimationEnd after onAnimationCancel; without the flag check, every cancel would
            // restart the pulse.
            override fun onAnimationEnd(animation: Animator) {
                if (!suppressRestart) {
                    scaleAnimator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        restartGlare(w, h)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Before the first layout, width and height are 0 and onSizeChanged starts the animations
        // later, so only a view that was already measured restarts here.
        if (width > 0 && height > 0) {
            restartGlare(width, height)
        }
    }

    override fun onDetachedFromWindow() {
        // Raising the flag across cancel stops the listener from restarting the pulse on a
        // detached view, and lowering it again lets a later reattach run normally.
        suppressRestart = true
        scaleAnimator.cancel()
        suppressRestart = false
        super.onDetachedFromWindow()
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.glare_text).text = text
    }

    private fun buildGlareAnimation(w: Int, h: Int) {
        // The glare moves w pixels to the right per 1800 ms cycle while fading from transparent to
        // opaque; a 300 px wide button moves it 300 px.
        val translateAnimation = TranslateAnimation(0f, w.toFloat(), 0f, 0f)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = DURATION
        translateAnimation.duration = DURATION
        translateAnimation.repeatMode = Animation.RESTART
        translateAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatMode = Animation.RESTART
        alphaAnimation.repeatCount = Animation.INFINITE
        // AnimationSet(false) lets each child keep its own interpolator instead of sharing one set
        // on the AnimationSet.
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(translateAnimation)
        // Only assigns the set; restartGlare starts it.
        findViewById<View>(R.id.glare_image).animation = animationSet
    }

    private fun restartGlare(w: Int, h: Int) {
        suppressRestart = true

        with(findViewById<View>(R.id.glare_image)) {
            // The old glare and pulse are stopped first, while suppressRestart is raised, so the
            // translation built for the old width is dropped and the cancel does not trigger the
            // listener's restart.
            clearAnimation()
        }

        scaleAnimator.run {
            cancel()
        }

        buildGlareAnimation(w, h)

        // Lowered before both starts, so the new pulse's end listener behaves normally again.
        suppressRestart = false

        // The animation read here is the set just built by buildGlareAnimation, so it is not null.
        findViewById<View>(R.id.glare_image).animation.start()

        scaleAnimator.run {
            start()
        }
    }
}
