/*
 * Holds one decoded system-alert creative, which the class SerialName selects during polymorphic
 * creative decoding. It has the notification creative's fields plus an action button text. Every
 * field is a required string, and a missing key fails decoding.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A two-button alert: title, body, the action button that runs the campaign action and the close
 * button.
 */
@Serializable
@SerialName(CreativeTypeEntity.JSON_VALUE_SYSTEM_ALERT)
internal class SystemAlertCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("title") val titleText: String,
    @SerialName("body") val bodyText: String,
    @SerialName("action_button") val actionButtonText: String,
    @SerialName("close_button") val closeButtonText: String,
) : CreativeEntity() {
    /**
     * Computed, not read from JSON, so the kind is always SYSTEM_ALERT for this class.
     */
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.SYSTEM_ALERT
}
