/*
 * Declares the screen callbacks the unsubscribe presenter uses for loading, price, offer-ready and
 * closing.
 */
package unsubscribe

import presenter.MvpView

interface UnsubscribeView : MvpView {
    fun showLoading()
    fun showPrice(price: String)
    fun showOfferLoaded()
    fun close()
}
