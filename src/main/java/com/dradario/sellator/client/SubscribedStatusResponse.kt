/*
 * Decoded reply: the JSON "status" key fills success, and a missing subscribed or error field
 * falls back to false or null.
 */
package com.dradario.sellator.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SubscribedStatusResponse(
    @SerialName("status") val success: Boolean,
    val subscribed: Boolean = false,
    val error: String? = null
)
