/*
 * Declares the promo dialog actions a screen provides: show, hide or show once with agree and
 * refuse callbacks, plus account and result handling.
 */
package app.chord

import app.evmevo.EvmeVoResult

interface PromoView {
    fun dismiss()
    fun showPromo(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit)
    fun hidePromo()
    fun onAccountSelected(account: String)
    fun showPromoOnce(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit)
    val isPromoShown: Boolean
    fun onPromoResult(result: EvmeVoResult)
}
