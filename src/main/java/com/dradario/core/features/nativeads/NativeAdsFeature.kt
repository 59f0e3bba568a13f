/*
 * Describes the "native_ads" feature as an optional array of native ad entries. Each entry carries
 * its own enable flag, images, link, position, card name and app id.
 */
package com.dradario.core.features.nativeads

import app.annotations.Exposed
import app.annotations.FieldName
import app.promo4.KeyedItem

class NativeAdsFeature: KeyedItem {
    override val key: String = "native_ads"

    @FieldName("ads")
    var ads: Array<NativeAd>? = null

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor.
     */
    data class NativeAd(
        @FieldName("enable") var enable: Boolean = false,
        @FieldName("hide_button") @Exposed var hideButton: Boolean = false,
        @FieldName("imageUrl") @Exposed var imageUrl: String? = null,
        @FieldName("bigImageUrl") @Exposed var bigImageUrl: String? = null,
        @FieldName("url") var url: String = "",
        @FieldName("position") @Exposed var position: Int = 0,
        @FieldName("native_card_name") var nativeCardName: String = "",
        @FieldName("app_id") var appId: String = ""
    )
}
