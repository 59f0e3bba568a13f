/*
 * Which users a campaign targets; ALL is read and written in JSON as all_users, not all.
 */
package com.dradario.custompromos.config.entities.data.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class CampaignTargetUsersEntity {
    @SerialName("with_subscription") WITH_SUBSCRIPTION,
    @SerialName("without_subscription") WITHOUT_SUBSCRIPTION,
    @SerialName("all_users") ALL
}
