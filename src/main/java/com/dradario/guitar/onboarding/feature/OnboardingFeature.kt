/*
 * Holds the onboarding configuration stored under the key "onboarding". Each property is bound to
 * a key by FieldName and has a Kotlin initializer as its default. OnboardingLauncher reads only
 * enabled and impressionPeriod; it fetches the whole object through KeyValueStore.get with this
 * key.
 */
package com.dradario.guitar.onboarding.feature

import app.promo4.KeyedItem
import app.annotations.FieldName
import app.annotations.Exposed

@Suppress("LongMethod")
class OnboardingFeature : KeyedItem {
    override val key: String = KEY

    @FieldName("enabled")
    @Exposed
    var enabled: Boolean? = null

    @FieldName("impression_period")
    var impressionPeriod: Int? = null

    @FieldName("product_id")
    @Exposed
    var productId: String = DEFAULT_PRODUCT_ID

    @FieldName("period_type_subscription")
    @Exposed
    var periodTypeSubscription: String = ""

    @FieldName("intro_offer_enabled")
    @Exposed
    var isIntroOfferEnabled: Boolean = false

    @FieldName("time_out_animation")
    @Exposed
    var timeOutAnimation: Long = 1_000

    @FieldName("button_text")
    @Exposed
    var buttonText: String = ""

    @FieldName("button_text_non_organic")
    @Exposed
    var buttonTextNonOrganic: String = ""

    @FieldName("bold_price")
    @Exposed
    var boldPrice: Boolean = true

    @FieldName("return_notification_enabled")
    @Exposed
    var returnNotificationEnabled: Boolean = false

    @FieldName("return_notification_title")
    @Exposed
    var returnNotificationTitle: String = ""

    @FieldName("return_notification_text")
    @Exposed
    var returnNotificationText: String = ""

    @FieldName("cross_close_onboarding_image")
    @Exposed
    var crossCloseOnboardingImage: Boolean = false

    @FieldName("cross_close_onboarding_alpha")
    @Exposed
    var crossCloseOnboardingAlpha: Float = 1f

    @FieldName("need_ask_again_popup")
    @Exposed
    var needShowAskAgainPopup: Boolean = false

    @FieldName("possibility_1_organic")
    @Exposed
    var possibility1Organic: String = ""

    @FieldName("possibility_2_organic")
    @Exposed
    var possibility2Organic: String = ""

    @FieldName("possibility_3_organic")
    @Exposed
    var possibility3Organic: String = ""

    @FieldName("price_text_organic")
    @Exposed
    var priceTextOrganic: String = ""

    @FieldName("trial_switch_enabled")
    @Exposed
    var trialSwitchEnabled: Boolean = false

    @FieldName("possibility_1_non_organic")
    @Exposed
    var possibility1NonOrganic: String = ""

    @FieldName("possibility_2_non_organic")
    @Exposed
    var possibility2NonOrganic: String = ""

    @FieldName("possibility_3_non_organic")
    @Exposed
    var possibility3NonOrganic: String = ""

    @FieldName("price_text_non_organic")
    @Exposed
    var priceTextNonOrganic: String = ""

    @FieldName("possibility_family_library")
    @Exposed
    var possibilityFamilyLibrary: String = ""

    companion object {
        const val KEY = "onboarding"
        /**
         * This is the product id used when no other value is configured.
         */
        const val DEFAULT_PRODUCT_ID = "guitar.premium.yearly.3dt2"
    }
}
