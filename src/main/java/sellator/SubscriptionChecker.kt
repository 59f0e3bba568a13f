package sellator

import mk.r_2

/**
 * Implementations report whether the user is subscribed, wrapped in r_2.
 */
interface SubscriptionChecker {
    fun isSubscribed(): r_2<Boolean>
}
