/*
 * Converts creative config entities into the app's creative models. toCreative first builds the
 * shared CreativeData (id, name, slug, language and a translated type). It then picks a per-kind
 * builder by the entity's type tag and passes it that data along with the entity cast to its
 * subtype. toCreatives applies toCreative to a whole list. The class keeps no state, so its
 * methods can be called in any order.
 */
package app.campaign.mapping

import app.creative.BannerCreative
import app.creative.HtmlCreative
import app.creative.NotificationCreative
import app.creative.SystemAlertCreative
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import com.dradario.custompromos.config.entities.data.creative.types.BannerCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.SystemAlertCreativeEntity
import creative.CreativeData
import creative.CreativeProvider
import creative.CreativeType

internal class CreativeMapper {

    /**
     * Wraps the shared data with the banner's image URL, which is passed through as is.
     */
    private fun toBannerCreative(creativeData: CreativeData, creativeEntity: BannerCreativeEntity): BannerCreative {
        return BannerCreative(
            data = creativeData,
            bannerImageUrl = creativeEntity.bannerImageUrl,
        )
    }

    /**
     * The slug and language are copied unchanged.
     */
    private fun toCreativeData(creativeEntity: CreativeEntity): CreativeData {
        return CreativeData(
            id = creativeEntity.id,
            name = creativeEntity.name,
            slug = creativeEntity.slug,
            type = toCreativeType(creativeEntity.type),
            language = creativeEntity.language,
        )
    }

    /**
     * Each entity type maps to the model constant of the same name. The when has no else branch,
     * so any new entity constant needs its own branch here.
     */
    private fun toCreativeType(creativeTypeEntity: CreativeTypeEntity): CreativeType {
        return when (creativeTypeEntity) {
            CreativeTypeEntity.SYSTEM_ALERT -> CreativeType.SYSTEM_ALERT
            CreativeTypeEntity.NOTIFICATION_ALERT -> CreativeType.NOTIFICATION_ALERT
            CreativeTypeEntity.IMAGE_BANNER -> CreativeType.IMAGE_BANNER
            CreativeTypeEntity.INAPP_HTML -> CreativeType.INAPP_HTML
        }
    }

    /**
     * Pairs the shared data with the HTML page URL, unchanged.
     */
    private fun toHtmlCreative(creativeData: CreativeData, creativeEntity: HtmlCreativeEntity): HtmlCreative {
        return HtmlCreative(
            data = creativeData,
            htmlUrl = creativeEntity.htmlUrl,
        )
    }

    /**
     * Carries the title, body and close button text over; this kind has no action button text.
     */
    private fun toNotificationCreative(
        creativeData: CreativeData,
        creativeEntity: NotificationCreativeEntity,
    ): NotificationCreative {
        return NotificationCreative(
            data = creativeData,
            titleText = creativeEntity.titleText,
            bodyText = creativeEntity.bodyText,
            closeButtonText = creativeEntity.closeButtonText,
        )
    }

    /**
     * Works like the notification builder but also carries the action button text.
     */
    private fun toSystemAlertCreative(
        creativeData: CreativeData,
        creativeEntity: SystemAlertCreativeEntity,
    ): SystemAlertCreative {
        return SystemAlertCreative(
            data = creativeData,
            titleText = creativeEntity.titleText,
            bodyText = creativeEntity.bodyText,
            actionButtonText = creativeEntity.actionButtonText,
            closeButtonText = creativeEntity.closeButtonText,
        )
    }

    /**
     * Keeps the input order and yields one provider per entity; an empty list gives an empty list.
     */
    fun toCreatives(dataEntities: List<CreativeEntity>): List<CreativeProvider> {
        return dataEntities.map { dataEntity ->
            toCreative(dataEntity)
        }
    }

    fun toCreative(dataEntity: CreativeEntity): CreativeProvider {
        // Built once before the switch so that whichever branch runs receives the same data
        // object.
        val creativeData = toCreativeData(dataEntity)

        // The type tag chooses the cast, so the tag must match the entity's real class. For
        // example, an entity tagged IMAGE_BANNER that is not a BannerCreativeEntity makes the cast
        // throw ClassCastException.
        return when (dataEntity.type) {
            CreativeTypeEntity.SYSTEM_ALERT ->
                toSystemAlertCreative(creativeData, dataEntity as SystemAlertCreativeEntity)
            CreativeTypeEntity.NOTIFICATION_ALERT ->
                toNotificationCreative(creativeData, dataEntity as NotificationCreativeEntity)
            CreativeTypeEntity.IMAGE_BANNER ->
                toBannerCreative(creativeData, dataEntity as BannerCreativeEntity)
            CreativeTypeEntity.INAPP_HTML ->
                toHtmlCreative(creativeData, dataEntity as HtmlCreativeEntity)
        }
    }

}
