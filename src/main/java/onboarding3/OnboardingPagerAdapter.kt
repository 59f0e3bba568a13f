/*
 * Builds onboarding pager pages from promo banners and keeps each built view for reuse. Trial
 * banners become a trial view chosen by subscription offer and are wired to the close listener and
 * the trial-page observable. The most recently built trial view is remembered so updatePrice can
 * push price conditions to it. Other banners become plain pages with an image, a title and an
 * optional description.
 */
package onboarding3

import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.onboarding.AttributionListener
import billing5.Product
import com.dradario.guitar.R
import com.dradario.guitar.onboarding.OnboardingView
import com.dradario.guitar.onboarding.trialviews.BaseOnboardingTrialView
import com.dradario.guitar.onboarding.trialviews.attributionview.AttributionOnboardingTrialView
import com.dradario.guitar.onboarding.trialviews.attributionviewwithspecoffer.AttributionOnboardingTrialViewWithSpecOffer
import com.dradario.guitar.onboarding.trialviews.defaultview.DefaultOnboardingTrialView
import io.reactivex.Observable
import promo.banner.PromoBanner
import promo.banner.PromoBanner.DescriptionBanner
import promo.banner.PromoBanner.TrialBanner
import subscriptions.SubscriptionOffer
import subscriptions.SubscriptionOffer.*
import ui.transition.show

class OnboardingPagerAdapter(
    val pages: List<PromoBanner>,
    private val detectTrialPage: Observable<Boolean>,
    private val resolveCloseClickedListener: AttributionListener
) : PagerAdapter() {

    /**
     * Keyed by position and never cleared, so a page scrolled back into range reuses its earlier
     * view instead of being rebuilt.
     */
    private val viewCache: ArrayMap<Int, View> = ArrayMap()
    /**
     * Set whenever a trial page is built; with several trial banners it holds the last one built.
     */
    private var currentTrialView: BaseOnboardingTrialView? = null

    override fun getCount(): Int = pages.size

    /**
     * instantiateItem returns the view itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view; it stays cached for the next instantiateItem.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = viewCache[position]
        if (view == null) {
            val page = pages[position]
            val context = container.context
            view = if (page is TrialBanner) {
                createTrialView(context, page, page.trialViewIds).also {
                    currentTrialView = it
                }
            } else {
                createPageView(context, page)
            }

            viewCache[position] = view
        }
        container.addView(view)
        return view
    }

    private fun createPageView(context: Context, page: PromoBanner): View =
        OnboardingView(context).apply {
            setImageBackground(page.imageUri)
            findViewById<TextView>(R.id.tv_title).text = page.title
            // Banners without a description get null, which leaves the description text empty.
            findViewById<TextView>(R.id.tv_description).text = (page as? DescriptionBanner)?.description
        }

    private fun createTrialView(context: Context, page: TrialBanner, trialViewIds: SubscriptionOffer): BaseOnboardingTrialView =
        when (trialViewIds) {

            // Attribution offers get the close callback but never a cross image.
            ATTRIBUTION, MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION, MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION, TIMELINE_ATTRIBUTION -> {
                AttributionOnboardingTrialView(context).apply {
                    setCloseCallback(resolveCloseClickedListener)
                }
            }

            ATTRIBUTION_WITH_SPEC_OFFER -> {
                AttributionOnboardingTrialViewWithSpecOffer(context).apply {
                    setCloseCallback(resolveCloseClickedListener)
                    if (page.trialCrossIcon) {
                        setCloseCrossImage(page.trialCrossAlpha)
                    }
                }
            }

            DEFAULT, MULTI_SUBSCRIPTION_GAME_BOX, MULTI_SUBSCRIPTION_GUITAR, TIMELINE -> {
                DefaultOnboardingTrialView(context)
                        .apply {
                            setCloseCallback(resolveCloseClickedListener)
                            if (page.trialCrossIcon) {
                                setCloseCrossImage(page.trialCrossAlpha)
                            }
                        }
            }

        }.apply {
            // Setup shared by every offer kind, run after the branch for that kind.
            detectTrialPageObservable = detectTrialPage
            applyPageBackground(this, trialViewIds, page)

            findViewById<TextView>(R.id.tv_title_trial).text = page.title
            animationDelay = page.timeOutAnimation
            addPoints(page.possibilities, page.familyLibraryPoint)
            applyTrialSwitch(page.trialSwitchEnabled)

            setLineSpacing(
                R.dimen.onboarding_new_title_line_spacing,
                R.dimen.onboarding_new_trial_description_line_spacing
            )
        }

    private fun applyPageBackground(view: BaseOnboardingTrialView, trialViewIds: SubscriptionOffer, page: TrialBanner) {

        // Timeline offers show the timeline layout instead of a background image.
        if (trialViewIds == TIMELINE || trialViewIds == TIMELINE_ATTRIBUTION) {
            view.findViewById<View>(R.id.rootTimeline).show()
        } else {
            view.setImageBackground(page.imageUri)
        }

    }

    fun updatePrice(
        priceText: String,
        product: Product,
        isIntroOffer: Boolean,
        boldPrice: Boolean
    ) {
        // Has no effect until a trial page has been instantiated.
        currentTrialView?.showConditions(
            priceText,
            product,
            isIntroOffer,
            boldPrice
        )
    }
}
