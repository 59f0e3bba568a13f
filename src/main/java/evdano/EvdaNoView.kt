/*
 * Screen driven by the presenter, where the showPromoOffer callbacks hand the user's choice back
 * and showCountdown takes milliseconds.
 */
package evdano

import presenter.MvpView

interface EvdaNoView : MvpView {

    fun showPrice(price: String, period: String, boldPrice: Boolean)

    fun showPurchaseButton()

    fun showLoading()

    fun close()

    fun showPromoOffer(price: String, period: String, onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit)

    fun showText(text: String)

    fun showCountdown(millis: Long)
}
