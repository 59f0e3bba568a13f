/*
 * Holds one enabled flag, false by default, exposed through KeyedItem under the key
 * onboarding_ask_again_auto_showing.
 */
package com.dradario.guitar.onboarding.feature

import app.promo4.KeyedItem
import app.annotations.FieldName

class OnboardingAskAgainAutoShowingFeature(
    @FieldName("enabled") var enabled: Boolean = false
) : KeyedItem {
    override val key: String = KEY

    companion object {
        const val KEY = "onboarding_ask_again_auto_showing"
    }
}
