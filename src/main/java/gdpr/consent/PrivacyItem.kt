/*
 * Holds one titled link: a display title and its URL string.
 */
package gdpr.consent

data class PrivacyItem(val title: String, val url: String)
