/*
 * Builds the onboarding carousel as a reactive list of banners. It reads two feature
 * configurations from the key-value store and falls back to default instances on error. It then
 * turns three fixed description pages plus one trial page into PromoBanner values. The
 * SubscriptionOffer passed in decides which text set, image and title the trial page uses.
 * Resource ids are turned into android.resource URIs, so banners carry Uris rather than raw ids.
 */
package onboarding

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.service.KeyValueStore
import com.dradario.guitar.R
import com.dradario.guitar.familylibrary.FamilyLibraryPromotionFeature
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import io.reactivex.Single
import promo.banner.PromoBanner
import subscriptions.SubscriptionOffer

class OnboardingPagesLoader(
    private val context: Context,
    private val featureProvider: KeyValueStore
) : OnboardingPagesProvider {

    /**
     * Loads the onboarding feature first and the family-library feature second, and builds pages
     * only once both are known. If either load fails, its default instance is used instead, so
     * this Single does not fail on feature errors. cache() replays the built list to later
     * subscribers of this returned Single, but each call to observePages makes a new chain that
     * reloads both features.
     */
    override fun observePages(trialViewIds: SubscriptionOffer): Single<List<PromoBanner>> {
        return observeFeature<OnboardingFeature>(featureProvider, OnboardingFeature())
            .onErrorReturnItem(OnboardingFeature())
            .flatMap { onBoardingFeature ->
                observeFeature<FamilyLibraryPromotionFeature>(
                    featureProvider,
                    FamilyLibraryPromotionFeature()
                )
                    .onErrorReturnItem(FamilyLibraryPromotionFeature())
                    .flatMap { familyLibraryFeature ->
                        Single.just(
                            buildPages(
                                context,
                                onBoardingFeature,
                                familyLibraryFeature,
                                trialViewIds
                            )
                        )
                    }
            }
            .cache()
    }

    private fun buildPages(
        context: Context,
        feature: OnboardingFeature,
        familyLibraryFeature: FamilyLibraryPromotionFeature,
        trialViewId: SubscriptionOffer
    ): List<PromoBanner> {
        // Always yields four banners: the three PageConfig entries in declaration order, then the
        // trial page last.
        return PageConfig.entries
            .map {
                val image = context.getResourceUri(it.image)
                val title = context.getString(it.title)
                val description = context.getString(it.description)
                val buttonText = context.getString(it.buttonTitle)
                PromoBanner.DescriptionBanner(image, title, buttonText, description)
            }
           .plus(
                buildTrialPage(context, feature, familyLibraryFeature.isEnabled, trialViewId)
            )
    }

    private fun buildTrialPage(
        context: Context,
        feature: OnboardingFeature,
        isFamilyLibraryPointEnabled: Boolean,
        trialViewIds: SubscriptionOffer
    ): PromoBanner.TrialBanner {
        // Destructuring reads the first four list elements, so both lists below must keep four
        // entries in this order: possibility 1, 2, 3, then button text.
        val (
            possibility1Config,
            possibility2Config,
            possibility3Config,
            buttonTextConfig
        ) = if (isAttributionView(trialViewIds)) {
            // Offers for which isAttributionView is true use the NonOrganic texts; all others use
            // the Organic texts and plain buttonText.
            listOf(
                feature.possibility1NonOrganic,
                feature.possibility2NonOrganic,
                feature.possibility3NonOrganic,
                feature.buttonTextNonOrganic
            )

        } else {
            listOf(
                feature.possibility1Organic,
                feature.possibility2Organic,
                feature.possibility3Organic,
                feature.buttonText,
            )
        }

        val family_library_point: String
        // With the family-library point enabled, possibility 1 is dropped and that point is filled
        // from the feature, leaving two items. Otherwise all three items are kept and the point is
        // an empty string. In both cases the order runs 3, 2, then 1.
        val possibilities = if (isFamilyLibraryPointEnabled) {
            family_library_point = feature.possibilityFamilyLibrary
            listOf(possibility3Config, possibility2Config)
        } else {
            family_library_point = ""
            listOf(possibility3Config, possibility2Config, possibility1Config)
        }

        return PromoBanner.TrialBanner(
            imageUri = getTrialImage(context, trialViewIds),
            title = getTrialTitle(context, trialViewIds),
            btnTitle = if (buttonTextConfig.isNotEmpty()) {
                buttonTextConfig
            } else {
                context.getString(R.string.new_onboarding_trial_btn_subscribe)
            },
            possibilities = possibilities,
            familyLibraryPoint = family_library_point,
            trialSwitchEnabled = feature.trialSwitchEnabled,
            timeOutAnimation = feature.timeOutAnimation,
            trialCrossIcon = feature.crossCloseOnboardingImage,
            trialViewIds = trialViewIds,
            trialCrossAlpha = feature.crossCloseOnboardingAlpha
        )
    }

    /**
     * There is no else branch, so every SubscriptionOffer value is listed here. A new value must
     * be added here, in getTrialTitle and in isAttributionView. Only the two game box offers get
     * bg_ob.
     */
    private fun getTrialImage(context: Context, trialViewId: SubscriptionOffer): Uri = when (trialViewId) {
        SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION -> context.getResourceUri(R.drawable.bg_ob)

        SubscriptionOffer.DEFAULT,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR,
        SubscriptionOffer.TIMELINE,
        SubscriptionOffer.ATTRIBUTION,
        SubscriptionOffer.ATTRIBUTION_WITH_SPEC_OFFER,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION,
        SubscriptionOffer.TIMELINE_ATTRIBUTION -> context.getResourceUri(R.drawable.ic_onboarding_new_page4)
    }

    private fun getTrialTitle(context: Context, trialViewId: SubscriptionOffer): String = when (trialViewId) {
        SubscriptionOffer.DEFAULT,
        SubscriptionOffer.ATTRIBUTION,
        SubscriptionOffer.ATTRIBUTION_WITH_SPEC_OFFER -> context.getString(R.string.new_onboarding_trial_title)

        // Joins title parts 1 and 2 with a line break; the guitar branch below builds the same
        // text.
        SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX,
        SubscriptionOffer.TIMELINE,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION,
        SubscriptionOffer.TIMELINE_ATTRIBUTION -> {
            context.getString(R.string.new_onboarding_title_sellator_part_1) +
                "\n" +
                context.getString(R.string.new_onboarding_title_sellator_part_2)
        }

        SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION -> {
            context.getString(R.string.new_onboarding_title_sellator_part_1) +
                "\n" +
                context.getString(R.string.new_onboarding_title_sellator_part_2)
        }
    }

    /**
     * Returns true for the five attribution offers, which selects the NonOrganic text set in
     * buildTrialPage.
     */
    private fun isAttributionView(trialViewId: SubscriptionOffer): Boolean = when (trialViewId) {
        SubscriptionOffer.DEFAULT,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR,
        SubscriptionOffer.TIMELINE -> false

        SubscriptionOffer.ATTRIBUTION,
        SubscriptionOffer.ATTRIBUTION_WITH_SPEC_OFFER,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION,
        SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION,
        SubscriptionOffer.TIMELINE_ATTRIBUTION -> true
    }

    private fun Context.getResourceUri(resourceId: Int): Uri {
        return with(resources) {
            Uri.Builder()
                .scheme("android.resource")
                .authority(getResourcePackageName(resourceId))
                .appendPath(getResourceTypeName(resourceId))
                .appendPath(getResourceEntryName(resourceId))
                .build()
        }
    }

    /**
     * Entry order is page order, and all three pages share the same button text.
     */
    private enum class PageConfig(
        @DrawableRes val image: Int,
        @StringRes val title: Int,
        @StringRes val description: Int,
        @StringRes val buttonTitle: Int
    ) {
        PAGE1(
            R.drawable.ic_onboarding_new_page1,
            R.string.new_onboarding_title_page1,
            R.string.new_onboarding_descr_page1,
            R.string.new_onboarding_btn_title
        ),
        PAGE2(
            R.drawable.ic_onboarding_new_page2,
            R.string.new_onboarding_title_page2,
            R.string.new_onboarding_descr_page2,
            R.string.new_onboarding_btn_title
        ),
        PAGE3(
            R.drawable.ic_onboarding_new_page3,
            R.string.new_onboarding_title_page3,
            R.string.new_onboarding_descr_page3,
            R.string.new_onboarding_btn_title
        )
    }
}
