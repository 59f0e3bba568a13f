package onboarding

import app.promo4.KeyedItem
import app.service.KeyValueStore
import io.reactivex.Single

/**
 * The first value the feature store holds for [default]'s key.
 */
inline fun <reified T : KeyedItem> observeFeature(featureProvider: KeyValueStore, default: T): Single<T> =
    featureProvider.get(default.key, T::class.java).firstOrError()
