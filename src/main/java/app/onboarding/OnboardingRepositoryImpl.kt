/*
 * Reads onboarding feature settings from a KeyValueStore, each as a Single that takes the first
 * emitted value and falls back to a default instance on any error. Trial pages come from the page
 * provider, and the return notification and ask-again flag are mapped from feature objects.
 * Marking onboarding seen writes a preference flag and saves the current build number. Button
 * sound paths and the onboarding id are fixed values that need no lookup.
 */
package app.onboarding

import activity.ReturnNotification
import app.service.KeyValueStore
import com.dradario.guitar.onboarding.feature.OnboardingAskAgainAutoShowingFeature
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.onboardingattribution.AttributionSpecialOfferFeature
import com.dradario.guitar.onboarding.onboardingattribution.OnboardingAttributionFeature
import com.dradario.offerwall.OfferwallFeature
import io.reactivex.Single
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
    override fun getOnboardingFeature(): Single<OnboardingFeature> {
        // A default instance supplies the lookup key and is the value the onErrorReturn lambda returns.
        val item = OnboardingFeature()
        return featureProvider.get(item.key, OnboardingFeature::class.java)
            .firstOrError().onErrorReturn { item }
    }

    override fun getTrialPages(trialViewIds: SubscriptionOffer): Single<List<PromoBanner>> {
        // cache() lets later subscribers to this returned Single reuse the first result instead of
        // resubscribing upstream; each call still builds a new Single.
        return pageProvider.observePages(trialViewIds).cache()
    }

    override fun isOfferwallEnabled(): Single<Boolean> {
        // Looked up by the literal key offerwall rather than an instance key; a default
        // OfferwallFeature is passed to onErrorReturnItem.
        return featureProvider.get("offerwall", OfferwallFeature::class.java)
            .firstOrError()
            .onErrorReturnItem(OfferwallFeature())
            .map { it.enabled }
    }

    /**
     * Same pattern as getOnboardingFeature: firstOrError turns a store stream that completes empty
     * into an error, which onErrorReturn replaces with the default instance.
     */
    override fun getAttributionFeature(): Single<OnboardingAttributionFeature> {
        val item = OnboardingAttributionFeature()
        return featureProvider.get(item.key, OnboardingAttributionFeature::class.java)
            .firstOrError().onErrorReturn { item }
    }

    /**
     * Both writes happen together, so the opened flag is stored alongside the build number current
     * at that moment.
     */
    override fun markOnboardingSeen() {
        preferences.wasOnboardingOpened = true
        appVersionProvider.saveCurrentBuildNumber()
    }

    override fun getAttributionSpecialOffer(): Single<AttributionSpecialOfferFeature> {
        val item = AttributionSpecialOfferFeature()
        return featureProvider.get(item.key, AttributionSpecialOfferFeature::class.java)
            .firstOrError().onErrorReturn { item }
    }

    /**
     * Built on getOnboardingFeature, so a failed lookup yields a notification from the default
     * OnboardingFeature's fields.
     */
    override fun getReturnNotification(): Single<ReturnNotification> {
        return getOnboardingFeature().map {
            ReturnNotification(
                it.returnNotificationEnabled,
                it.returnNotificationTitle,
                it.returnNotificationText
            )
        }
    }

    /**
     * On error the default feature's enabled value is returned before mapping, so this Single does
     * not fail because of a failed lookup.
     */
    override fun isAskAgainAutoShowing(): Single<Boolean> {
        val item = OnboardingAskAgainAutoShowingFeature()
        return featureProvider.get(item.key, OnboardingAskAgainAutoShowingFeature::class.java)
            .firstOrError().onErrorReturn { item }.map { it.enabled }
    }

    /**
     * Builds four paths for numbers 1 through 4; %s formats each Int as text, giving
     * sfx/onboarding/button_1.mp3 first.
     */
    override fun getButtonSoundPaths(): List<String> {
        return (1..4).map {
            String.format(BUTTON_SOUND_PATH_FORMAT, it)
        }
    }

    /**
     * Fixed value assigned once per instance.
     */
    override val onboardingId: String = "new_onboarding"

    private companion object {
        private const val BUTTON_SOUND_PATH_FORMAT = "sfx/onboarding/button_%s.mp3"
    }
}
