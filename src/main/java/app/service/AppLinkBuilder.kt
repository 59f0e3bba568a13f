/*
 * Builds a referrer URL string from an app id and optional extra text.
 */
package app.service

interface AppLinkBuilder {
    fun buildReferrerUrl(appId: String, referrerAdditional: String?): String
}
