package deeplink2

import android.net.Uri

/**
 * An object for validating Dynamic Firebase Links.
 */
internal class LinkValidator {

    /**
     * Validates if a link is a valid unlock link.
     */
    companion object {
        /**
         * Checks if a link has a duration on it. The validator will check the `duration` query parameter of the link.
         * @receiver the link being checked.
         * @return `true` if it has a duration associated to it, false otherwise.
         */
        private fun Uri?.hasDuration() = this?.getQueryParameter("duration")?.toLongOrNull() != null

        /**
         * Checks if the link is a valid unlock link.
         * @param link the link being checked.
         * @return `true` if the link is valid, `false` otherwise.
         */
        fun isUnlockLink(link: Uri?) = if (link != null) {
            val authority = link.authority
            val path = link.encodedPath
            authority == "appvendor.example" && path == "/unlockpro" && link.hasDuration()
        } else false

        /**
         * Checks if the link is invalid.
         * @param link the link to check.
         * @return `true` if the link is invalid, or `false` otherwise.
         */
        fun isInvalid(link: Uri?): Boolean {
            if (link == null) return true
            return !(link.authority != null && link.encodedPath != null)
        }

    }
}
