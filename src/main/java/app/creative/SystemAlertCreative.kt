/*
 * Pairs the shared CreativeData with a system alert's title, body, action-button and close-button
 * texts.
 */
package app.creative

import creative.CreativeData
import creative.CreativeProvider

data class SystemAlertCreative(
    override val data: CreativeData,
    val titleText: String,
    val bodyText: String,
    val actionButtonText: String,
    val closeButtonText: String
) : CreativeProvider
