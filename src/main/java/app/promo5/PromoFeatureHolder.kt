/*
 * Fetches three promo features from a key-value store at construction and exposes them as nullable
 * properties. Each request takes the store's first emission; if the stream errors or completes
 * empty, a freshly built default instance is used instead. Each property stays null until its
 * request succeeds, which happens before the constructor returns only if the store emits
 * synchronously.
 */
package app.promo5

import app.service.KeyValueStore
import com.dradario.core.features.nativeads.NativeAdsFeature
import com.dradario.exitdialog.ExitDialogFeature
import com.dradario.moreapps.model.entity.MoreAppsFeature
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.functions.Function

class PromoFeatureHolder(iFeatureProvider: KeyValueStore) {

    var moreAppsFeature: MoreAppsFeature? = null

    var nativeAdsFeature: NativeAdsFeature? = null

    var exitDialogFeature: ExitDialogFeature? = null

    /**
     * The disposables from subscribeBy are not kept, so this class never cancels these requests.
     */
    init {

        // The default instance supplies the lookup key and also serves as the fallback value.
        NativeAdsFeature().let { nativeAdsFeature: NativeAdsFeature ->
            iFeatureProvider
                .get(nativeAdsFeature.key, NativeAdsFeature::class.java)
                .firstOrError()
                .onErrorReturn(NativeAdsFallback<NativeAdsFeature, Throwable>(nativeAdsFeature))
                .subscribeBy(onSuccess = { newFeature ->
                    this@PromoFeatureHolder.nativeAdsFeature = newFeature
                })
        }

        ExitDialogFeature().let { exitDialogFeature: ExitDialogFeature ->
            iFeatureProvider
                .get(exitDialogFeature.key, ExitDialogFeature::class.java)
                .firstOrError()
                .onErrorReturn(ExitDialogFallback<ExitDialogFeature, Throwable>(exitDialogFeature))
                .subscribeBy(onSuccess = { newFeature ->
                    this@PromoFeatureHolder.exitDialogFeature = newFeature
                })
        }

        MoreAppsFeature().let { moreAppsFeature: MoreAppsFeature ->
            iFeatureProvider
                .get(moreAppsFeature.key, MoreAppsFeature::class.java)
                .firstOrError()
                .onErrorReturn(MoreAppsFallback<MoreAppsFeature, Throwable>(moreAppsFeature))
                .subscribeBy(onSuccess = { newFeature ->
                    this@PromoFeatureHolder.moreAppsFeature = newFeature
                })
        }
    }

    /**
     * Returns the same default instance for any error; the other two fallbacks work the same way.
     */
    class ExitDialogFallback<T, R>(private val feature: T) : Function<Throwable, T>
            where T : ExitDialogFeature {
        override fun apply(t: Throwable): T = feature
    }

    class NativeAdsFallback<T, R>(private val feature: T) : Function<Throwable, T>
            where T : NativeAdsFeature {
        override fun apply(t: Throwable): T = feature
    }

    class MoreAppsFallback<T, R>(private val feature: T) : Function<Throwable, T>
            where T : MoreAppsFeature {
        override fun apply(t: Throwable): T = feature
    }
}
