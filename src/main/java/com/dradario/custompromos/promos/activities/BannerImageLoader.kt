package com.dradario.custompromos.promos.activities

import android.graphics.Bitmap
import dependencies.PromosDependencies
import mk.v_2
import sk.g_2

/**
 * Turns the published dependencies into the view factory's image source for one URL.
 */
internal class BannerImageLoader(
        private val url: String
) : g_2<PromosDependencies, v_2<out Bitmap>> {

    override fun apply(promosDependencies: PromosDependencies): v_2<out Bitmap> {
        return promosDependencies.viewFactory.getImage(this.url)
    }

}
