/*
 * Describes one campaign: identity, status, type, audience, cardinality, and the placements,
 * segments and limits it runs with.
 */
package campaign

import ads.limits.Limit
import app.analytics.PlacementDataProvider
import segment.Segment

data class CampaignData(
    val id: String,
    val name: String,
    val slug: String,
    val status: CampaignStatus,
    val type: CampaignType,
    val targetUsers: TargetUsers,
    val cardinality: Int,
    val placements: List<PlacementDataProvider>,
    val segments: List<Segment>,
    val limits: List<Limit>
)
