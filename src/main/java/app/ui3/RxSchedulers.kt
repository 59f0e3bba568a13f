package app.ui3

import app.scheduler.GdxDispatchers

fun <T> observeSingleTransformer(): io.reactivex.ObservableTransformer<T, T> {
    return io.reactivex.ObservableTransformer<T, T> { observeSingleOnMain(it) }
}

private fun <T> observeSingleOnMain(observable: io.reactivex.Observable<T>): io.reactivex.ObservableSource<T> {
    return observable.observeObservable()
}

fun io.reactivex.Completable.observeCompletable(): io.reactivex.Completable {
    return subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(GdxDispatchers)
}

fun <T> io.reactivex.Observable<T>.observeObservable(): io.reactivex.Observable<T> {
    return subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(GdxDispatchers)
}

/**
 * Accepts a null receiver; dispose is called only when isDisposed() returns false.
 */
fun io.reactivex.disposables.Disposable?.disposeIfActive() {
    if (this != null && !isDisposed()) {
        dispose()
    }
}

/**
 * The same helpers under the object name that Java and Kotlin callers use.
 */
object RxSchedulers {
    @JvmStatic
    fun <T> observeSingleTransformer(): io.reactivex.ObservableTransformer<T, T> = app.ui3.observeSingleTransformer()

    @JvmStatic
    fun <T> observeObservable(observable: io.reactivex.Observable<T>): io.reactivex.Observable<T> = observable.observeObservable()

    /**
     * Observes on the libGDX render thread only.
     */
    @JvmStatic
    fun <T> main(): io.reactivex.ObservableTransformer<T, T> = io.reactivex.ObservableTransformer { it.observeOn(GdxDispatchers) }
}
