/*
 * Pairs the shared CreativeData with a notification's title, body and close-button texts.
 */
package app.creative

import creative.CreativeData
import creative.CreativeProvider

data class NotificationCreative(
        override val data: CreativeData,
        val titleText: String,
        val bodyText: String,
        val closeButtonText: String
) : CreativeProvider
