/*
 * Holds the attached view and its Rx subscriptions; detachView clears the subscriptions and drops
 * the view, so getView returns null afterwards.
 */
package presenter

abstract class BasePresenter<V : MvpView> : Presenter<V> {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    private var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        disposables.clear()
        view = null
    }

    open fun getView(): V? {
        return view
    }
}
