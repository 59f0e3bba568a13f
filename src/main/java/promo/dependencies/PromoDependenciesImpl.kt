/*
 * Supplies PromoDependencies from a single AppComponent. The two loaders are created once at
 * construction from the component's context and tracking controller, while orientation and billing
 * controller are read from the component.
 */
package promo.dependencies

import app.cache2.BannerLoader
import app.cache2.GlideImageLoader
import app.cache2.HtmlBannerLoader
import app.cache2.ImageLoader
import app.config2.Orientation
import app.di2.AppComponent
import billing.BillingController as PromoConfigStore

/**
 * Dependencies for promo objects, taken from the upper [AppComponent].
 */
internal class PromoDependenciesImpl(
    private val upper: AppComponent
) : PromoDependencies {

    override val viewFactory: ImageLoader = GlideImageLoader(component.context)
    override val promoLogger: BannerLoader = HtmlBannerLoader(component.trackingController, component.context)
    override val campaignStore: Orientation = component.promoOrientation
    override val promoConfigStore: PromoConfigStore = component.billingController

    /**
     * component is a getter over the constructor property upper, which is assigned before the
     * property initializers above run, so reading it there works.
     */
    override val component: AppComponent get() = upper
}
