package promo3

import bratazo.AppSong
import bratazo.LanviTec
import localization.LocalizationResolver

/**
 * Wraps a LanviTec, keeping its id and color and translating its text keys.
 */
class LocalizedPromoApp(
    val wrapped: LanviTec,
    translator: LocalizationResolver
) : AppSong {
    override val id = wrapped.id
    private val appId = wrapped.appId
    override val color = wrapped.color
    /**
     * Texts are looked up once, at construction.
     */
    override val localizedTitle = translator[wrapped.titleKey()]
    override val localizedDescription = translator[wrapped.subtitleKey()]
    override val localizedButtonText = translator[wrapped.actionKey()]
    override val localizedSubtitle = translator[wrapped.adLabelTitleKey()]
}
