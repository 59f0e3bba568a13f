/*
 * Defines the data the onboarding flow asks for: feature settings, trial promo pages, attribution
 * offers, the return notification and sound paths. It also declares one call that records
 * onboarding as seen.
 */
package app.onboarding

import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.onboardingattribution.AttributionSpecialOfferFeature
import com.dradario.guitar.onboarding.onboardingattribution.OnboardingAttributionFeature
import activity.ReturnNotification
import io.reactivex.Single
import promo.banner.PromoBanner
import subscriptions.SubscriptionOffer

/**
 * Most values come wrapped in Single, while sound paths and the onboarding id are returned directly.
 */
interface OnboardingRepository {
    fun getOnboardingFeature(): Single<OnboardingFeature>
    /**
     * Takes a SubscriptionOffer under the name trialViewIds and yields the promo banners shown as
     * trial pages.
     */
    fun getTrialPages(trialViewIds: SubscriptionOffer): Single<List<PromoBanner>>
    fun isOfferwallEnabled(): Single<Boolean>
    fun getAttributionFeature(): Single<OnboardingAttributionFeature>
    /**
     * Returns nothing and is called for its stored effect, not for data.
     */
    fun markOnboardingSeen()
    fun getAttributionSpecialOffer(): Single<AttributionSpecialOfferFeature>
    fun getReturnNotification(): Single<ReturnNotification>
    fun isAskAgainAutoShowing(): Single<Boolean>
    fun getButtonSoundPaths(): List<String>
    val onboardingId: String
}
