/*
 * Campaign kinds. Without @SerialName, default serialization uses the constant names such as
 * CROSS_PROMO. The companion's lowercase strings are not applied by the serializer itself, so any
 * mapping between them and the constants happens outside this enum.
 */
package com.dradario.custompromos.config.entities.data.campaign

import kotlinx.serialization.Serializable

@Serializable
internal enum class CampaignTypeEntity {
    INTERSTITIAL, EXTERNAL, CROSS_PROMO, SUBSCRIPTION, RATE_REQUEST_CUSTOM, RATE_REQUEST_NATIVE, CUSTOM, NOTIFICATION;

    companion object {
        const val JSON_VALUE_INTERSTITIAL = "interstitial"
        const val JSON_VALUE_EXTERNAL = "external"
        const val JSON_VALUE_CROSS_PROMO = "cross_promo"
        const val JSON_VALUE_SUBSCRIPTION = "subscription"
        const val JSON_VALUE_RATE_REQUEST_CUSTOM = "rate_request_custom"
        const val JSON_VALUE_RATE_REQUEST_NATIVE = "rate_request_native"
        const val JSON_VALUE_CUSTOM = "custom"
        const val JSON_VALUE_NOTIFICATION = "notification"
    }

}
