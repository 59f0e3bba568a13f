package com.dradario.guitar.newonboarding.data

import android.content.Context
import app.service.KeyValueStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import onboarding.OnboardingPagesLoader
import promo.banner.PromoBanner
import subscriptions.SubscriptionOffer

/**
 * Loads the onboarding's pages from the config's features and tells the listener, on the main
 * thread, whether they came.
 */
class OnboardingFeaturesRepository(context: Context, featureProvider: KeyValueStore) {

    interface Listener {
        fun onSuccess()
        fun onError()
    }

    private val loader = OnboardingPagesLoader(context, featureProvider)
    private var listener: Listener? = null

    /**
     * Empty until the pages have loaded.
     */
    var pages: List<PromoBanner> = emptyList()
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun load(): Disposable =
        loader.observePages(SubscriptionOffer.DEFAULT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                pages = loaded
                listener?.onSuccess()
            }, { listener?.onError() })
}
