/*
 * Lists the commands a presenter sends to the onboarding screen: render pages with an
 * AttributionListener, move between pages, show prices, trial or offerwall screens, a return
 * notification, loading and error states, and close.
 */
package app.onboarding

import activity.ReturnNotification
import billing5.Product
import presenter.MvpView
import promo.banner.PromoBanner

interface OnboardingView2 : MvpView {
    fun showPages(pages: List<PromoBanner>, closeClickedResolverListener: AttributionListener)
    fun scrollToPage(position: Int)

    fun showNextPage()
    fun showPrice(priceText: String, product: Product, isIntroOffer: Boolean, boldPrice: Boolean)
    fun showPriceAndPeriod(price: String, period: String)

    fun showTrialOffer()
    fun showOfferwall()

    fun showReturnNotification(params: ReturnNotification)
    fun close()
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun setCurrentPage(position: Int)
}
