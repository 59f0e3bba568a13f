/*
 * Loads each given keyed feature from the service locator held in a behavior subject and stores
 * the parsed result by key. Each feature gets its own subscription, kept in a composite
 * disposable. Parsing runs on the IO scheduler, and failures are only logged.
 */
package app.features

import android.util.Log
import app.promo4.KeyedItem
import app.services.ServiceLocator
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.ConcurrentHashMap

/**
 * Class that handles features loading in background thread and their subscription.
 *
 * @param featuresBS object feature provider.
 */
class FeatureSubscriber(private val featuresBS: io.reactivex.subjects.BehaviorSubject<ServiceLocator>) : FeatureHandler {

    /**
     * Concurrent map because results are written from IO threads; a later locator or a duplicate
     * key overwrites the earlier value.
     */
    private val features: MutableMap<String, KeyedItem> = ConcurrentHashMap()
    private val compositeDisposable = CompositeDisposable()

    companion object {
        private val TAG = FeatureSubscriber::class.java.simpleName
    }

    /**
     * Subscribes each entry separately, so an empty list does nothing and duplicates load twice.
     */
    override fun <F : KeyedItem> handleFeatures(features: List<F>) = features.forEach(::addFeature)

    fun <F : KeyedItem> addFeature(feature: F) {
        compositeDisposable.add(subscribeToFeature(feature))
    }

    /**
     * Loads by the runtime class of the passed instance, so the stored object has that concrete
     * type. An error ends this subscription, so later locators no longer update the key.
     */
    private fun <F : KeyedItem> subscribeToFeature(feature: F): Disposable {
        return loadFeature(key = feature.key, clazz = feature::class.java)
            .subscribe(
                { features[feature.key] = it },
                ErrorConsumer(feature)
            )
    }

    private fun <T : KeyedItem> loadFeature(key: String, clazz: Class<T>): Observable<T> {
        Thread.currentThread().apply {
            Log.d("Threading", "calling thread id = $id")
        }

        // Starts one load per locator the subject emits, beginning with its current one; with none
        // yet, nothing loads.
        return featuresBS.flatMap(FeatureLoader(key = key, clazz = clazz))
    }

    private class FeatureLoader<T>(private val key: String, private val clazz: Class<T>) :
        Function<ServiceLocator, ObservableSource<T>> {
        override fun apply(provider: ServiceLocator): ObservableSource<T> {
            return Observable.defer {
                Thread.currentThread().apply {
                    Log.d("Threading", "parsing thread id = $id")
                }
                // Deferred so findService runs on the IO thread; a null result makes !! throw, and
                // defer delivers that to ErrorConsumer.
                Observable.just(provider.findService(key, clazz)!!)
            }.subscribeOn(Schedulers.io())
        }

    }

    private class ErrorConsumer(private val feature: KeyedItem) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            Log.e(
                TAG,
                e.message ?: "feature ${feature::class.java.simpleName} not parsed",
                e
            )
        }
    }
}
