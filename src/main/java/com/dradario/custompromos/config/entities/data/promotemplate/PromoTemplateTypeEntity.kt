/*
 * Serializable enum of the two promo template kinds; its companion holds their lowercase JSON
 * spellings.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import kotlinx.serialization.Serializable

@Serializable
internal enum class PromoTemplateTypeEntity {
    PROMO, NOTIFICATION;

    internal companion object {
        const val JSON_VALUE_NOTIFICATION = "notification"
        const val JSON_VALUE_PROMO = "promo"
    }
}
