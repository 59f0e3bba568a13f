/*
 * Maps published promo dependencies to a Single of the banner bitmap, fetched by their viewFactory
 * for one fixed URL; BannerActivity uses it with flatMapSingle.
 */
package com.dradario.custompromos.promos.activities

import android.graphics.Bitmap
import promo.dependencies.PromoDependencies as PromosDependencies
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class BannerImageLoader(
        private val url: String
) : Function<PromosDependencies, SingleSource<out Bitmap>> {

    override fun apply(promosDependencies: PromosDependencies): SingleSource<out Bitmap> {
        return promosDependencies.viewFactory.getImage(this.url)
    }

}
