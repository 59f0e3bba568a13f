/*
 * Describes a nested, keyed tree for in-app product settings: InAppsFeature may hold one
 * InAppsSet, which may hold an array of Inapp entries, each with a type, product id and product
 * type as nullable strings. Each level reports its own key through KeyedItem, and each field is
 * tagged with a FieldName.
 */
package com.dradario.guitar.inapp

import app.annotations.FieldName
import app.promo4.KeyedItem

class InAppsFeature : KeyedItem {

    private companion object {
        const val KEY = "inapps"
    }

    override val key: String = KEY

    @FieldName("in_apps_set")
    var inappsSet: InAppsSet? = null

    class InAppsSet: KeyedItem {

        private companion object {
            const val KEY = "in_apps_set"
        }

        override val key: String = KEY

        @FieldName("value")
        var values: Array<Inapp>? = null

    }

    /**
     * The key "value" is the same string as the FieldName on InAppsSet.values, so an entry's key
     * matches the field that holds it.
     */
    class Inapp: KeyedItem {

        private companion object {
            const val KEY = "value"
        }

        override val key: String = KEY

        @FieldName("in_app_type")
        var inAppType: String? = null

        @FieldName("product_id")
        var inappId: String? = null

        @FieldName("product_type")
        var productType: String? = null
    }
}
