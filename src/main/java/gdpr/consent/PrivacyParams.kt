/*
 * Groups two PrivacyItem lists, advtLinks and analyticsLinks.
 */
package gdpr.consent

data class PrivacyParams(val advtLinks: List<PrivacyItem>, val analyticsLinks: List<PrivacyItem>)
