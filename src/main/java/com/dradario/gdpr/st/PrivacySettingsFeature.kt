/*
 * Keyed item that groups nullable PrivacyLink arrays for analytics and for ads under one fixed
 * key.
 */
package com.dradario.gdpr.st

import app.annotations.FieldName
import app.promo4.KeyedItem

class PrivacySettingsFeature : KeyedItem {

    override val key = "privacy_settings"

    @FieldName("analytics_links")
    lateinit var analyticsLinks: Array<PrivacyLink?>

    @FieldName("advt_links")
    lateinit var advtLinks: Array<PrivacyLink?>

}
