package app.chords2

import android.net.Uri
import app.service.AppLinkBuilder

class StoreLinkBuilder : AppLinkBuilder {
    override fun buildReferrerUrl(appId: String, referrerAdditional: String?): String =
        Uri.parse("https://play.google.com/store/apps/details")
            .buildUpon()
            .appendQueryParameter("id", appId)
            .appendIfNotEmpty("referrer", referrerAdditional)
            .build()
            .toString()

    companion object {
        // Skips the parameter when the value is null, empty or only whitespace.
        private fun Uri.Builder.appendIfNotEmpty(key: String, value: String?): Uri.Builder =
            apply { if (!value.isNullOrBlank()) appendQueryParameter(key, value) }
    }
}
