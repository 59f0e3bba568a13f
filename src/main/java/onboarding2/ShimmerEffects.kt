/*
 * Extensions that start a configured shimmer on a ShimmerFrameLayout and later switch it off.
 */
package onboarding2

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.guitar.R

fun ShimmerFrameLayout.applyShimmer() {
    setBackgroundResource(R.drawable.bg_shimmer_ob)
    // Fades between half and full alpha over 800 ms, with the highlight clipped to the children.
    setShimmer(
        Shimmer.AlphaHighlightBuilder()
            .setBaseAlpha(.5f)
            .setDuration(800)
            .setDropoff(.4f)
            .setIntensity(.3f)
            .setShape(1)
            .setClipToChildren(true)
            .setHighlightAlpha(1f)
            .build()
    )
    startShimmer()
}

/**
 * Remove shimmer background and stop it from displaying.
 */
fun ShimmerFrameLayout.removeShimmer() {
    // Resource id 0 clears the background that applyShimmer set.
    setBackgroundResource(0)
    // Base and highlight alpha are both 1, so even a restarted animation shows no visible fade.
    setShimmer(Shimmer.AlphaHighlightBuilder()
        .setBaseAlpha(1f)
        .setHighlightAlpha(1f)
        .build()
    )
    stopShimmer()
}
