/*
 * Tracks the selected ViewPager page and the previous scroll state so a subclass hook fires on a
 * drag-to-idle transition at the last page.
 */
package app.onboarding

import androidx.viewpager.widget.ViewPager

/**
 * Calls [onFinalPageLeft] when a drag gesture ends while the final page is selected.
 */
abstract class FinalPageListener(private val finalPageIndex: Int) : ViewPager.OnPageChangeListener {

    private var isOnFinalPage = false
    private var lastScrollState: Int = 0

    override fun onPageSelected(position: Int) {
        isOnFinalPage = position == finalPageIndex
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) {
        // Only DRAGGING straight to IDLE counts; a release that passes through SETTLING leaves
        // lastScrollState as SETTLING, so the hook does not fire.
        if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE) {
            if (isOnFinalPage) {
                onFinalPageLeft()
            }
        }
        // Stored after the check so the next call compares against this state.
        lastScrollState = state
    }

    abstract fun onFinalPageLeft()
}
