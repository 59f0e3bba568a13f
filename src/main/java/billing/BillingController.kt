package billing

/**
 * What the promo library asks of billing: whether the user pays, for promos aimed at paying or
 * non-paying users.
 */
interface BillingController {
    fun hasSubscription(): Boolean
}
