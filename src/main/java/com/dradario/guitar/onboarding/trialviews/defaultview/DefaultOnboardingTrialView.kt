/*
 * Runs the default onboarding trial screen. init inflates the layout, wires the close icon and the
 * league-text links, starts the conditions shimmer and hides the animated views through
 * setInitialState. animateIn then fades in, on a staggered schedule, the title, each view in
 * viewIds, the conditions shimmer and, when trialSwitchEnabled is set, the toggle container. Once
 * a price is known, showConditions stops the shimmer and fills in the formatted conditions text.
 */
package com.dradario.guitar.onboarding.trialviews.defaultview

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.guitar.R
import com.dradario.guitar.onboarding.trialviews.BaseOnboardingTrialView
import ui.transition.fadeIn
import ui.transition.hide
import ui.transition.hideAll
import onboarding2.applyShimmer
import onboarding2.removeShimmer
import ui.PriceFormatter
import billing5.Product

/**
 * A trial view with shimmer animated price condition label.
 */
class DefaultOnboardingTrialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOnboardingTrialView(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_onboarding_trial_view, this)
        // LinkMovementMethod makes clickable spans in the league text respond to taps.
        findViewById<TextView>(R.id.tv_league).movementMethod = LinkMovementMethod.getInstance()
        findViewById<View>(R.id.iv_close).setOnClickListener(::onCloseClicked)
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_conditions).applyShimmer()
        setInitialState()
    }

    private fun onCloseClicked(view: View) {
        // Reports a close with attributionCase false, where the spec-offer view passes true.
        closeCallback?.onAttributionCase(attributionCase = false)
    }

    private fun animateTitle(animationDuration: Long) {
        val view: View = findViewById(R.id.tv_title_trial)
        view.fadeIn(0, animationDuration)
    }

    override fun setInitialState() {
        val viewTitle = findViewById<View>(R.id.tv_title_trial)
        val shimmerConditions = findViewById<View>(R.id.shimmer_view_conditions)

        (arrayOf<View>(viewTitle, shimmerConditions) + viewIds.map { id ->
            findViewById<TextView>(id)
        }).hideAll()
        // The toggle container is hidden only when the trial switch is enabled; otherwise its
        // visibility is left as the layout sets it.
        if (trialSwitchEnabled) {
            val layout: View = findViewById(R.id.toggle_container)
            layout.hide()
        }
    }

    override fun animateIn() {
        var animationDuration = 0L
        var animationOffset = 0L

        // With no animationDelay, duration and offset stay 0, so every view appears at once;
        // otherwise each fade lasts 200 ms and each next view starts 200 ms later.
        if (animationDelay > 0L) {
            animationDuration = 200L
            animationOffset = animationDuration
        }

        var delay = 0L

        postDelayed({
            animateTitle(animationDuration)
        }, animationDelay)

        // Views fade in from the last id in viewIds to the first. With three ids and a positive
        // animationDelay, they start at 0, 200 and 400 ms, the shimmer at 600 and the toggle at
        // 800; only the title waits for animationDelay.
        viewIds.reversed().forEach { id ->
            findViewById<View>(id).fadeIn(delay, animationDuration)
            delay += animationOffset
        }
        findViewById<View>(R.id.shimmer_view_conditions).fadeIn(delay, animationDuration)
        delay += animationOffset
        if (trialSwitchEnabled) {
            val toggleLayout: View = findViewById(R.id.toggle_container)
            toggleLayout.fadeIn(delay, animationDuration)
        }
    }

    override fun showConditions(
        priceText: String,
        product: Product,
        isIntroOffer: Boolean,
        boldPrice: Boolean
    ) {
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_conditions).removeShimmer()
        // BufferType.SPANNABLE stores the formatted price as a Spannable, so any styling spans it
        // carries are kept.
        findViewById<TextView>(R.id.tv_conditions).setText(
            PriceFormatter.formatIntroPrice(priceText, product, isIntroOffer, boldPrice),
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Works the same as the spec-offer view's method: it sets the cross drawable on the close icon
     * and applies the given alpha.
     */
    fun setCloseCrossImage(alpha: Float) {
        val closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setImageResource(R.drawable.ic_cross_cancel)
        closeView.alpha = alpha
    }

}
