package app.onboarding

import activity.ReturnNotification
import app.service.KeyValueStore
import com.dradario.guitar.onboarding.feature.OnboardingAskAgainAutoShowingFeature
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.onboardingattribution.AttributionSpecialOfferFeature
import com.dradario.guitar.onboarding.onboardingattribution.OnboardingAttributionFeature
import com.dradario.offerwall.OfferwallFeature
import mk.r_2
import onboarding.OnboardingPagesProvider
import prefs.build.BuildVersionChecker
import promo.banner.PromoBanner
import subscriptions.SubscriptionOffer

class OnboardingRepositoryImpl(
    private val featureProvider: KeyValueStore,
    private val pageProvider: OnboardingPagesProvider,
    private val preferences: OnboardingPreferences,
    private val appVersionProvider: BuildVersionChecker
) : OnboardingRepository {
    override fun getOnboardingFeature(): r_2<OnboardingFeature> {
        // A default instance supplies the lookup key and is the value the w lambda returns.
        val item = OnboardingFeature()
        return featureProvider.get(item.key, OnboardingFeature::class.java)
            .D().w { item }
    }

    override fun getTrialPages(trialViewIds: SubscriptionOffer): r_2<List<PromoBanner>> {
        return pageProvider.observePages(trialViewIds).d()
    }

    override fun isOfferwallEnabled(): r_2<Boolean> {
        // Looked up by the literal key offerwall rather than an instance key; a default
        // OfferwallFeature is passed to x.
        return featureProvider.get("offerwall", OfferwallFeature::class.java)
            .D()
            .x(OfferwallFeature())
            .t { it.enabled }
    }

    override fun getAttributionFeature(): r_2<OnboardingAttributionFeature> {
        val item = OnboardingAttributionFeature()
        return featureProvider.get(item.key, OnboardingAttributionFeature::class.java)
            .D().w { item }
    }

    override fun markOnboardingSeen() {
        // Both writes happen on every call, so calling again overwrites the saved build number
        // with the current one.
        preferences.wasOnboardingOpened = true
        appVersionProvider.saveCurrentBuildNumber()
    }

    override fun getAttributionSpecialOffer(): r_2<AttributionSpecialOfferFeature> {
        val item = AttributionSpecialOfferFeature()
        return featureProvider.get(item.key, AttributionSpecialOfferFeature::class.java)
            .D().w { item }
    }

    override fun getReturnNotification(): r_2<ReturnNotification> {
        // Built from the onboarding feature, so it follows the same lookup as
        // getOnboardingFeature.
        return getOnboardingFeature().t {
            ReturnNotification(
                it.returnNotificationEnabled,
                it.returnNotificationTitle,
                it.returnNotificationText
            )
        }
    }

    override fun isAskAgainAutoShowing(): r_2<Boolean> {
        val item = OnboardingAskAgainAutoShowingFeature()
        return featureProvider.get(item.key, OnboardingAskAgainAutoShowingFeature::class.java)
            .D().w { item }.t { it.enabled }
    }

    override fun getButtonSoundPaths(): List<String> {
        // Produces four paths, from sfx/onboarding/button_1.mp3 to sfx/onboarding/button_4.mp3.
        return (1..4).map {
            String.format(BUTTON_SOUND_PATH_FORMAT, it)
        }
    }

    override val onboardingId: String = "new_onboarding"

    private companion object {
        private const val BUTTON_SOUND_PATH_FORMAT = "sfx/onboarding/button_%s.mp3"
    }
}
