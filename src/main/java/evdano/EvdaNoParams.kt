/*
 * Promo screen settings, where closeTime counts seconds that the presenter turns into
 * milliseconds.
 */
package evdano

data class EvdaNoParams(
    val productId: String,
    val periodTypeSubscription: String,
    val closeTime: Int = 3,
    val buttonText: String,
    val boldPrice: Boolean
)
