/*
 * Contract for supplying the onboarding banners for a given subscription offer.
 */
package onboarding

import io.reactivex.Single
import promo.banner.PromoBanner
import subscriptions.SubscriptionOffer

interface OnboardingPagesProvider {
    fun observePages(trialViewIds: SubscriptionOffer): Single<List<PromoBanner>>
}
