/*
 * Converts a limit config entity into the ads limit model, copying its fields and translating the
 * type enum one to one.
 */
package app.campaign.mapping

import ads.limits.Limit
import ads.limits.LimitType
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitTypeEntity

internal class LimitMapper {

    /**
     * Each entity limit type maps to the model constant of the same name. With no else branch, a
     * new entity constant needs a branch here.
     */
    private fun toLimitType(typeEntity: LimitTypeEntity): LimitType {
        return when (typeEntity) {
            LimitTypeEntity.IMPRESSIONS -> LimitType.IMPRESSIONS
            LimitTypeEntity.ACCEPTS -> LimitType.ACCEPTS
            LimitTypeEntity.DECLINES -> LimitType.DECLINES
            LimitTypeEntity.FREQUENCY -> LimitType.FREQUENCY
        }
    }

    /**
     * value and resetOnAppUpdate are copied unchanged, as is the slug.
     */
    fun toLimit(dataEntity: LimitEntity): Limit {
        return Limit(
            id = dataEntity.id,
            name = dataEntity.name,
            slug = dataEntity.slug,
            type = toLimitType(dataEntity.type),
            value = dataEntity.value,
            resetOnAppUpdate = dataEntity.resetOnAppUpdate,
        )
    }

}
