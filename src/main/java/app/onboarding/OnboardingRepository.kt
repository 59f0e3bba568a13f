package app.onboarding

import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.onboardingattribution.AttributionSpecialOfferFeature
import com.dradario.guitar.onboarding.onboardingattribution.OnboardingAttributionFeature
import activity.ReturnNotification
import mk.r_2
import promo.banner.PromoBanner
import subscriptions.SubscriptionOffer

/**
 * Most values come wrapped in r_2, while sound paths and the onboarding id are returned directly.
 */
interface OnboardingRepository {
    fun getOnboardingFeature(): r_2<OnboardingFeature>
    fun getTrialPages(trialViewIds: SubscriptionOffer): r_2<List<PromoBanner>>
    fun isOfferwallEnabled(): r_2<Boolean>
    fun getAttributionFeature(): r_2<OnboardingAttributionFeature>
    /**
     * Only records state; it returns nothing.
     */
    fun markOnboardingSeen()
    fun getAttributionSpecialOffer(): r_2<AttributionSpecialOfferFeature>
    fun getReturnNotification(): r_2<ReturnNotification>
    fun isAskAgainAutoShowing(): r_2<Boolean>
    fun getButtonSoundPaths(): List<String>
    val onboardingId: String
}
