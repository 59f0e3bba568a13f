package ui

import io.reactivex.Single

/**
 * Sets the subscription scheduler and observes results on the main-thread scheduler.
 */
fun <T> Single<T>.observeOnMainThread(): Single<T> =
        this.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
