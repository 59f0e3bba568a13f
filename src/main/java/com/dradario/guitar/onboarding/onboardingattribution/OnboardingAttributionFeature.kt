/*
 * Describes a serializable keyed configuration with a default onboarding id and a list of
 * attributions, each pairing a target with an onboarding id.
 */
package com.dradario.guitar.onboarding.onboardingattribution

import app.promo4.KeyedItem
import app.annotations.Exposed
import app.annotations.FieldName
import java.io.Serializable

class OnboardingAttributionFeature : KeyedItem, Serializable {

    companion object {
        const val KEY = "onboarding_attribution"
    }

    override val key: String = KEY

    @field:FieldName(
            "default_onboarding_id"
    )
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultOnboardingId: String

    @field:[FieldName("attributions") Exposed]
    var attributions: Array<Attribution> = emptyArray()

    class Attribution : Serializable {
        @field:FieldName(
                "attribution_target"
        )
        lateinit var target: String

        @field:FieldName(
                "onboarding_id"
        )
        lateinit var onboardingId: String
    }
}
