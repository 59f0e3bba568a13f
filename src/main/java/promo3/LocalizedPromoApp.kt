/*
 * Adapts a LanviTec to the AppSong interface by passing its id, color and display name through and
 * turning four of its text keys into strings once, at construction.
 */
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
    /**
     * The app id is read once and cached, while color and display name are read from the wrapped
     * object on every call.
     */
    private val appId = wrapped.getAppId()
    override fun getAppId() = appId
    override fun getColor() = wrapped.getColor()
    override val displayName get() = wrapped.displayName
    /**
     * These strings are fixed when the object is built, so later changes in the resolver's output
     * are not picked up.
     */
    val localizedTitle = translator.getLocalizedString(wrapped.titleKey())
    val localizedDescription = translator.getLocalizedString(wrapped.subtitleKey())
    val localizedButtonText = translator.getLocalizedString(wrapped.actionKey())
    val localizedSubtitle = translator.getLocalizedString(wrapped.adLabelTitleKey())
}
