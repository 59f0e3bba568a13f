/*
 * Defines the contract for attaching and detaching a presenter's view.
 */
package presenter

interface Presenter<in V : MvpView> {

    fun attachView(view: V)

    fun detachView()
}
