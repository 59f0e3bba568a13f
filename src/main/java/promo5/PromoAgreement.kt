/*
 * Contract for asking the user to agree to a promotion, reporting the answer through one of two
 * callbacks, and dismissing the request.
 */
package promo5

interface PromoAgreement {

    fun requestAgreement(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit)
    fun dismiss()
}
