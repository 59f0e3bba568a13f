/*
 * Models the JSON configuration document with kotlinx.serialization: each top-level section
 * decodes into a nullable list of typed entities, while the features section stays an untyped
 * JsonObject. The companion constants supply the wire keys to the SerialName annotations, so the
 * Kotlin property names never appear in the JSON.
 */
package com.dradario.custompromos.config.entities.data

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import app.promos2.PlacementEntitySerializer

/**
 * Placement elements are decoded through PlacementEntitySerializer, applied to the list's element
 * type, rather than through a generated serializer.
 */
@Serializable
internal class ConfigEntity(
    @SerialName(JSON_KEY_FEATURES)
    val features: JsonObject?,
    @SerialName(JSON_KEY_CAMPAIGNS)
    val campaigns: List<CampaignEntity>?,
    @SerialName(JSON_KEY_PLACEMENTS)
    val placements: List<@Serializable(with = PlacementEntitySerializer::class) PlacementEntity>?,
    @SerialName(JSON_KEY_PROMO_TEMPLATES)
    val promoTemplates: List<PromoTemplateEntity>?,
    @SerialName(JSON_KEY_SEGMENTS)
    val segments: List<SegmentEntity>?,
    @SerialName(JSON_KEY_LIMITS)
    val limits: List<LimitEntity>?,
    @SerialName(JSON_KEY_IN_APPS)
    val inApps: List<InAppEntity>?
) {

    /**
     * These keys must be const val because annotation arguments require compile-time constants,
     * and renaming one changes which JSON key is read.
     */
    companion object {
        const val JSON_KEY_FEATURES = "features"
        const val JSON_KEY_CAMPAIGNS = "campaigns"
        const val JSON_KEY_PLACEMENTS = "ad-placements"
        const val JSON_KEY_PROMO_TEMPLATES = "promo-templates"
        const val JSON_KEY_SEGMENTS = "segments"
        const val JSON_KEY_LIMITS = "limits"
        const val JSON_KEY_IN_APPS = "inapps"
    }
}
