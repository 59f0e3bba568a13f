/*
 * Decides whether the user is subscribed. It reads the stored SellatorFeature and, if that read
 * fails or emits nothing, uses a freshly built default feature. It asks SellatorManager only when
 * the feature is enabled, and passes the answer to setLocked before emitting it. Any later error
 * becomes false.
 */
package sellator

import com.dradario.sellator.SellatorFeature
import app.service.KeyValueStore
import app.service.ToggleSettings
import io.reactivex.Single
import io.reactivex.SingleSource

class SellatorChecker(
    private val featureProvider: KeyValueStore,
    private val sellaTorManager: SellatorManager,
    private val purchasePreferences: ToggleSettings
) :
    SubscriptionChecker {

    override fun isSubscribed(): Single<Boolean> {
        val defaultFeature = SellatorFeature()
        return featureProvider.get(defaultFeature.key, SellatorFeature::class.java)
            .firstOrError()
            .onErrorReturn { defaultFeature }
            .flatMap { feature ->
                Single.fromCallable {
                    val subscribed = if (feature.enabled) {
                        sellaTorManager.fetchSubscriptionStatus()
                    } else {
                        false
                    }
                    // This runs for both branches, so a disabled feature also sends false to
                    // setLocked.
                    purchasePreferences.setLocked(subscribed)
                    subscribed
                }
            }
            .onErrorResumeNext(ErrorToFalseFunction)
    }

    private object ErrorToFalseFunction : (Throwable) -> SingleSource<out Boolean> {
        override fun invoke(it: Throwable): SingleSource<out Boolean> = Single.just(false)
    }
}
