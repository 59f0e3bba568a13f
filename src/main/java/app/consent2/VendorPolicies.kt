/*
 * Holds one fixed PrivacyParams naming the third parties shown in the consent dialog. Each entry
 * is a PrivacyItem holding a display name and the address of its privacy policy. GdprConsentFlow
 * emits this value into its stream, so every dialog it builds from this source lists exactly these
 * entries.
 */
package app.consent2

import gdpr.consent.PrivacyItem
import gdpr.consent.PrivacyParams

/**
 * Being a Kotlin object, it is built once on first access and shared by every caller.
 */
object VendorPolicies {
    /**
     * Ten advertising entries and four analytics entries. The lists are independent, so the same
     * name can appear in both, either with the same address or with a different one.
     */
    val vendorPolicies = PrivacyParams(
        advtLinks = listOf(
            PrivacyItem(
                "AppLovin Max",
                "https://www.applovin.com/privacy"
            ),
            PrivacyItem(
                "Google",
                "https://policies.google.com/privacy"
            ),
            PrivacyItem(
                "Facebook Audience Network",
                "https://www.facebook.com/policy.php"
            ),
            PrivacyItem(
                "Unity Technologies",
                "https://unity3d.com/legal/privacy-policy"
            ),
            PrivacyItem(
                "Vungle",
                "https://vungle.com/privacy/"
            ),
            PrivacyItem(
                "AppLovin",
                "https://www.applovin.com/privacy/"
            ),
            PrivacyItem(
                "ironSource",
                "https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/"
            ),
            PrivacyItem(
                "Pangle",
                "https://partner.oceanengine.com/privacy"
            ),
            PrivacyItem(
                "Tapjoy",
                "https://www.tapjoy.com/legal/publishers/#privacy-policy"
            ),
            PrivacyItem(
                "Fyber",
                "https://www.fyber.com/services-privacy-statement/"
            )
        ),
        analyticsLinks = listOf(
            PrivacyItem(
                "Facebook Audience Network",
                "https://www.facebook.com/policy.php"
            ),
            PrivacyItem(
                "AppsFlyer",
                "https://www.appsflyer.com/services-privacy-policy/"
            ),
            PrivacyItem(
                "Google",
                "https://firebase.google.com/support/privacy"
            ),
            PrivacyItem(
                "Amplitude",
                "https://amplitude.com/privacy"
            )
        )
    )
}
