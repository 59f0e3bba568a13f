/*
 * Inflates the same attribution trial layout as the plain attribution view but keeps its close
 * button working. A click on the close button is reported through closeCallback with
 * attributionCase set to true. After inflation, init starts the conditions shimmer, then runs the
 * base class's initial-state and skip-link setup in that order.
 */
package com.dradario.guitar.onboarding.trialviews.attributionviewwithspecoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.guitar.R
import com.dradario.guitar.onboarding.trialviews.BaseAttributionTrialView
import onboarding2.applyShimmer

class AttributionOnboardingTrialViewWithSpecOffer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseAttributionTrialView(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.view_onboarding_attribution_trial_view, this)
        findViewById<View>(R.id.iv_close).setOnClickListener(::onCloseClicked)
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_conditions).applyShimmer()
        setInitialState()
        setupSkipLink()
    }


    private fun onCloseClicked(view: View) {
        // When closeCallback is null, the click is ignored.
        closeCallback?.onAttributionCase(attributionCase = true)
    }

    /**
     * Swaps the close icon for the cross drawable and sets its opacity, which follows View alpha
     * rules: 0 is invisible and 1 is opaque.
     */
    fun setCloseCrossImage(alpha: Float) {
        val closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setImageResource(R.drawable.ic_cross_cancel)
        closeView.alpha = alpha
    }
}
