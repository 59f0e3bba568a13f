/*
 * Maps each app store to its developer page link and a per-app link template, and fills that
 * template from two ExitAppModel entries.
 */
package com.dradario.exit_dialog

import java.util.Locale

enum class ExitAppMarket(private val developerUrl: String, private val appUrlScheme: String) {
    GOOGLE_PLAY(
        "https://play.google.com/store/apps/dev?id=6462287121578018300",
        "https://play.google.com/store/apps/details?id=%1\$s&referrer=utm_source%2\$s_exit_popup"),
    AMAZON(
        "https://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&field-brandtextbin=Dradario&node=2350149011",
        "amzn://apps/android?p=%1\$s&referrer=utm_source%2\$s_exit_popup");

    fun getDeveloperUrl() = developerUrl

    /**
     * Fills the template with the target's package for this store and "%3D" plus the source slug,
     * so GUITAR_FREE to PIANO_PAID on GOOGLE_PLAY gives id=com.dradario.realpiano and
     * utm_source%3Dguitar_free_exit_popup.
     */
    fun buildAppUrl(from: ExitAppModel, to: ExitAppModel): String {
        return String.format(Locale.ENGLISH, appUrlScheme, to.getPackageName(this), "%3D" + from.getSlug())
    }
}
