package presenter

abstract class BasePresenter<V : MvpView> : Presenter<V> {
    val disposables = qk.a_2()

    private var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * After this, getView returns null until attachView is called again.
     */
    override fun detachView() {
        disposables.f()
        view = null
    }

    open fun getView(): V? {
        return view
    }
}
