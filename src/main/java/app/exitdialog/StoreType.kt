package app.exitdialog

import java.util.Locale

enum class StoreType constructor(
        val developerUrl: String,
        private val appUrlScheme: String) {
    GOOGLE_PLAY("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID",
            "https://play.google.com/store/apps/details?id=%1\$s&referrer=utm_source%2\$s");

    /**
     * For example, from REAL_GUITAR to TUNER gives
     * details?id=com.dradario.guitar.tuner&referrer=utm_source%3Dguitar_popups. Locale.ENGLISH
     * keeps the output independent of the device locale.
     */
    fun buildAppUrl(from: PromoApp?, to: PromoApp): String {
        // "%3D" is the URL-encoded '=' of the referrer's utm_source value
        return String.format(
                Locale.ENGLISH,
                appUrlScheme,
                to.packageName,
                "%3D".plus(from?.utmSource).plus("_popups"))
    }

}
