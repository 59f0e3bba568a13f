/*
 * Callback through which a shown promo reports whether it was clicked.
 */
package di.factory

interface PromoResultListener {
    fun onPromoResult(wasClicked: Boolean)
}
