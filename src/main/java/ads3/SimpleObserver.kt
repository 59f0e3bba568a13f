package ads3

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer whose callbacks do nothing unless a subclass overrides them.
 */
abstract class SimpleObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) = Unit

    override fun onNext(t: T) = Unit

    override fun onError(e: Throwable) = Unit

    override fun onComplete() = Unit
}
