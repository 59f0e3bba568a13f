/*
 * Declares what promo builders need beyond the app component: an image loader, a banner loader, an
 * orientation source and a billing controller.
 */
package promo.dependencies

import app.cache2.BannerLoader
import app.cache2.ImageLoader
import app.config2.Orientation
import app.di2.AppComponentProvider
import billing.BillingController as PromoConfigStore

interface PromoDependencies : AppComponentProvider{
    val viewFactory: ImageLoader

    val promoLogger: BannerLoader

    val campaignStore: Orientation

    val promoConfigStore: PromoConfigStore
}
