/*
 * Asks SubscribedStatusClient whether this package name and IdManager id are subscribed. Each
 * successful answer is cached in SubscriptionPreferences, and any failure returns the last cached
 * value instead.
 */
package sellator

import android.app.Application
import com.dradario.sellator.client.SubscribedStatusClient
import environment.Environment2
import app.id.IdManager
import java.io.IOException

class SellatorManager(
    private val application: Application,
    environment: Environment2 = Environment2.PROD
) {

    private val client = SubscribedStatusClient(environment)
    private val preferences = SubscriptionPreferences(application)

    fun fetchSubscriptionStatus(): Boolean {
        return try {
            val response = client.fetchSubscribedStatus(application.packageName, IdManager.getId())
            if (response.success) {
                preferences.setSubscribedCached(response.subscribed)
                return response.subscribed
            }

            // Throwing here sends an unsuccessful response to the same cached fallback as a
            // network or client error.
            throw IOException(response.error)
        } catch (e: Throwable) {
            preferences.isSubscribedCached
        }
    }
}
