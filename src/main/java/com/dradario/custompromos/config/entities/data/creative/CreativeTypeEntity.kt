/*
 * Lists the kinds of promo creative. The companion's strings are the serial names that creative
 * subclasses declare, for example image_banner on the banner class.
 */
package com.dradario.custompromos.config.entities.data.creative

import kotlinx.serialization.Serializable

@Serializable
internal enum class CreativeTypeEntity {
    SYSTEM_ALERT,
    NOTIFICATION_ALERT,
    IMAGE_BANNER,
    INAPP_HTML;

    companion object {
        const val JSON_VALUE_SYSTEM_ALERT = "system_alert"
        const val JSON_VALUE_NOTIFICATION_ALERT = "notification_alert"
        const val JSON_VALUE_IMAGE_BANNER = "image_banner"
        const val JSON_VALUE_INAPP_HTML = "inapp_html"
    }
}
