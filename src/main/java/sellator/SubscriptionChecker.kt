package sellator

import io.reactivex.Single

/**
 * Implementations report whether the user is subscribed, wrapped in Single.
 */
interface SubscriptionChecker {
    fun isSubscribed(): Single<Boolean>
}
