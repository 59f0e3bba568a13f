/*
 * Fills each pager page from the promo banner at that position and hands the view itself back as
 * the page's key.
 */
package com.dradario.guitar.newonboarding.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dradario.guitar.R
import com.dradario.guitar.newonboarding.NewOnboardingView
import promo.banner.PromoBanner

/**
 * One NewOnboardingView a page: its picture, title and, on description pages, the description.
 */
class OnboardingPagerAdapter(val pages: List<PromoBanner>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    /**
     * Identity holds because instantiateItem returns the very view it added.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        // Banners other than description banners set the description to null, which leaves that
        // text view empty.
        val view = NewOnboardingView(container.context).apply {
            setImage(page.imageUri)
            setLineSpacing(R.dimen.onboarding_new_title_line_spacing)
            (getCachedView(R.id.tv_title) as TextView).text = page.title
            (getCachedView(R.id.tv_description) as TextView).text = (page as? PromoBanner.DescriptionBanner)?.description
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the same view that instantiateItem added for that position.
        container.removeView(obj as View)
    }
}
