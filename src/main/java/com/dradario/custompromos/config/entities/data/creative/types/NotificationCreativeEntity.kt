/*
 * Holds one decoded notification-alert creative, chosen by its class SerialName when a creative is
 * decoded polymorphically. All seven fields are required strings, and none is checked, so empty
 * text decodes as given.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A one-button message: title, body and the text of the close button.
 */
@Serializable
@SerialName(CreativeTypeEntity.JSON_VALUE_NOTIFICATION_ALERT)
internal class NotificationCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("title") val titleText: String,
    @SerialName("body") val bodyText: String,
    @SerialName("close_button") val closeButtonText: String,
) : CreativeEntity() {
    /**
     * The getter has no backing field, so it is not serialized. It always returns
     * NOTIFICATION_ALERT.
     */
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.NOTIFICATION_ALERT
}
