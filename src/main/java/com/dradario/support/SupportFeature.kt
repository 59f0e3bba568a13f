/*
 * Keyed item with a FAQ link and a contact email, each tied to a named field by @FieldName and
 * null until set.
 */
package com.dradario.support

import app.annotations.FieldName
import app.promo4.KeyedItem

class SupportFeature : KeyedItem {
    override val key: String = KEY

    @FieldName("faq_url")
    var faqUrl: String? = null

    @FieldName("email")
    var email: String? = null

    companion object {
        const val KEY = "support"
    }
}
