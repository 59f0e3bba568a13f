/*
 * Converts the privacy settings feature into consent params. Null links are dropped, each list
 * keeps its order, and each link becomes a title and url item.
 */
package app.privacy

import com.dradario.gdpr.st.PrivacyLink
import com.dradario.gdpr.st.PrivacySettingsFeature
import gdpr.consent.PrivacyItem
import gdpr.consent.PrivacyParams

internal fun PrivacySettingsFeature.toPrivacyParams() = PrivacyParams(
    advtLinks = advtLinks.filterNotNull().map { it.toPrivacyItem() },
    analyticsLinks = analyticsLinks.filterNotNull().map { it.toPrivacyItem() }
)

private fun PrivacyLink.toPrivacyItem() = PrivacyItem(title, url)
