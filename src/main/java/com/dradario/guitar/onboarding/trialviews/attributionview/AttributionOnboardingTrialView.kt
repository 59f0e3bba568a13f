/*
 * Inflates the shared attribution trial layout into this view, then runs the base class's
 * initial-state and skip-link setup, with the close button hidden.
 */
package com.dradario.guitar.onboarding.trialviews.attributionview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.guitar.R
import com.dradario.guitar.onboarding.trialviews.BaseAttributionTrialView
import onboarding2.applyShimmer

class AttributionOnboardingTrialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseAttributionTrialView(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.view_onboarding_attribution_trial_view, this)
        // With the close icon gone, this screen has no control that reports through a close
        // callback.
        findViewById<View>(R.id.iv_close).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_conditions).applyShimmer()
        setInitialState()
        setupSkipLink()
    }
}
