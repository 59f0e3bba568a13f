/*
 * Models promotional banners as a sealed hierarchy. Every banner has an image, a title and a
 * button label, so a when over PromoBanner only has to cover TrialBanner and DescriptionBanner.
 */
package promo.banner

import android.net.Uri
import subscriptions.SubscriptionOffer

sealed class PromoBanner(
        val imageUri: Uri,
        val title: CharSequence,
        val btnTitle: String
) {
    /**
     * Adds the trial display options on top of the shared fields.
     */
    class TrialBanner(
            imageUri: Uri,
            title: CharSequence,
            btnTitle: String,
            val possibilities: List<String>,
            val familyLibraryPoint: String,
            val trialSwitchEnabled: Boolean,
            val timeOutAnimation: Long,
            val trialCrossIcon: Boolean,
            val trialViewIds: SubscriptionOffer,
            val trialCrossAlpha: Float
    ) : PromoBanner(imageUri, title, btnTitle)

    /**
     * Adds only a description text to the shared fields.
     */
    class DescriptionBanner(
            imageUri: Uri,
            title: CharSequence,
            btnTitle: String,
            val description: CharSequence
    ) : PromoBanner(imageUri, title, btnTitle)
}
