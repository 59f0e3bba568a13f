/*
 * Gives attribution-variant trial screens a skip link, a hide-then-fade-in sequence and a price
 * conditions line. It builds on the base view's point ids, animation delay, trial switch flag and
 * close callback. The base view calls setInitialState when the trial page is left and animateIn
 * when it is shown. Both methods therefore cover the same views: the title, the conditions
 * shimmer, every added point and, when the switch is enabled, the toggle container.
 */
package com.dradario.guitar.onboarding.trialviews

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import billing5.Product
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.guitar.R
import onboarding2.removeShimmer
import ui.PriceFormatter
import ui.transition.fadeIn
import ui.transition.hide
import ui.transition.hideAll

/**
 * Contains implementation-specific of onboarding variant for attribution case
 */
abstract class BaseAttributionTrialView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : BaseOnboardingTrialView(context, attrs, defStyleAttr) {

    /**
     * Turns the whole skip text into one clickable span that reports the attribution case to the
     * close callback with true; if no callback is set, tapping does nothing.
     */
    protected fun setupSkipLink() {
        findViewById<TextView>(R.id.tv_league).movementMethod = LinkMovementMethod.getInstance()
        val span = SpannableString(context.getString(R.string.new_onboarding_skip_to_limited_version))
        span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        closeCallback?.onAttributionCase(true)
                    }
                },
                0,
                span.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_skip).apply {
            text = span
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Points are read from viewIds, so only point views added before this call are hidden.
     */
    override fun setInitialState() {
        (
                arrayOf<View>(findViewById(R.id.tv_title_trial), findViewById(R.id.shimmer_view_conditions)) +
                        viewIds.map<Int, TextView>(::findViewById)
        ).hideAll()
        if (trialSwitchEnabled) {
            val toggleContainer: View = findViewById(R.id.toggle_container)
            toggleContainer.hide()
        }
    }

    override fun animateIn() {
        // Worked timing with animationDelay 500 and three points: the title fades at 500, the
        // points start at 700, 900 and 1100, the conditions at 1300 and the toggle at 1500, each
        // lasting 200 ms.
        var delay = animationDelay + 200L
        var anim = 200L
        postDelayed({
            findViewById<View>(R.id.tv_title_trial).fadeIn(0L, 200L)
        }, animationDelay)

        // points are added at index 0, so reversed order animates them top to bottom
        for (viewId in viewIds.reversed()) {
            val pointView: View = findViewById(viewId)
            pointView.fadeIn(delay, anim)
            delay += anim
        }
        findViewById<View>(R.id.shimmer_view_conditions).fadeIn(delay, 200L)
        delay += anim
        if (trialSwitchEnabled) {
            findViewById<View>(R.id.toggle_container).fadeIn(delay, anim)
        }
    }

    override fun showConditions(priceText: String, product: Product, isIntroOffer: Boolean, boldPrice: Boolean) {
        // Replaces the shimmer placeholder with the formatted price, and SPANNABLE lets the text
        // keep any spans PriceFormatter adds.
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_conditions).removeShimmer()
        findViewById<TextView>(R.id.tv_conditions).setText(PriceFormatter.formatIntroPrice(priceText, product, isIntroOffer, boldPrice), TextView.BufferType.SPANNABLE)
    }
}
