package com.dradario.guitar.onboarding.feature

import app.promo4.KeyedItem
import app.annotations.a_2
import app.annotations.c_2

@Suppress("LongMethod")
class OnboardingFeature : KeyedItem {
    /**
     * The launcher builds a fresh instance just to read this key for the lookup.
     */
    override val key: String = KEY

    /**
     * Nullable; the launcher treats null as false.
     */
    @a_2("enabled")
    @c_2
    var enabled: Boolean? = null

    /**
     * Has no default. The launcher unwraps it and takes the session index modulo it, so it must be
     * present and nonzero.
     */
    @a_2("impression_period")
    var impressionPeriod: Int? = null

    @a_2("product_id")
    @c_2
    var productId: String = DEFAULT_PRODUCT_ID

    @a_2("period_type_subscription")
    @c_2
    var periodTypeSubscription: String = ""

    @a_2("intro_offer_enabled")
    @c_2
    var isIntroOfferEnabled: Boolean = false

    @a_2("time_out_animation")
    @c_2
    var timeOutAnimation: Long = 1_000

    @a_2("button_text")
    @c_2
    var buttonText: String = ""

    @a_2("button_text_non_organic")
    @c_2
    var buttonTextNonOrganic: String = ""

    @a_2("bold_price")
    @c_2
    var boldPrice: Boolean = true

    @a_2("return_notification_enabled")
    @c_2
    var returnNotificationEnabled: Boolean = false

    @a_2("return_notification_title")
    @c_2
    var returnNotificationTitle: String = ""

    @a_2("return_notification_text")
    @c_2
    var returnNotificationText: String = ""

    @a_2("cross_close_onboarding_image")
    @c_2
    var crossCloseOnboardingImage: Boolean = false

    @a_2("cross_close_onboarding_alpha")
    @c_2
    var crossCloseOnboardingAlpha: Float = 1f

    @a_2("need_ask_again_popup")
    @c_2
    var needShowAskAgainPopup: Boolean = false

    @a_2("possibility_1_organic")
    @c_2
    var possibility1Organic: String = ""

    @a_2("possibility_2_organic")
    @c_2
    var possibility2Organic: String = ""

    @a_2("possibility_3_organic")
    @c_2
    var possibility3Organic: String = ""

    @a_2("price_text_organic")
    @c_2
    var priceTextOrganic: String = ""

    @a_2("trial_switch_enabled")
    @c_2
    var trialSwitchEnabled: Boolean = false

    @a_2("possibility_1_non_organic")
    @c_2
    var possibility1NonOrganic: String = ""

    @a_2("possibility_2_non_organic")
    @c_2
    var possibility2NonOrganic: String = ""

    @a_2("possibility_3_non_organic")
    @c_2
    var possibility3NonOrganic: String = ""

    @a_2("price_text_non_organic")
    @c_2
    var priceTextNonOrganic: String = ""

    @a_2("possibility_family_library")
    @c_2
    var possibilityFamilyLibrary: String = ""

    companion object {
        const val KEY = "onboarding"
        const val DEFAULT_PRODUCT_ID = "guitar.premium.yearly.3dt2"
    }
}
