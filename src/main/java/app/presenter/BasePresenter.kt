/*
 * Implements Locker with two song presenters that share a repository, an optional screen, the
 * current song in state and a CompositeDisposable. Callers set state, call loadData, and later
 * call unlock, which starts a repository stream for that song and ignores its errors.
 */
package app.presenter

import analytics4.EvmeVoTracker
import app.chord.GameScreen
import app.chord.GamePresenter
import app.chord.PromoView
import app.chord.SongRepository
import app.evmevo.EvmeVoSong
import app.ui3.Locker
import app.ui3.RxSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter(protected val model: SongRepository,
                           protected val view: GameScreen?) : Locker {

    override fun lock() {}

    abstract fun loadData()

    abstract override fun unlock()

    /**
     * The song that unlock passes to the repository; PresenterSelector.select sets it before the
     * presenter is returned.
     */
    var state: EvmeVoSong = EvmeVoSong()

    /**
     * Holds every subscription made here; SubscriptionPresenter.loadData clears it, which also
     * disposes earlier unlock streams.
     */
    val disposables = CompositeDisposable()

    class SubscriptionPresenter(model: SongRepository,
                                view: GameScreen?,
                                private val presenter: GamePresenter,
                                private val analytics: EvmeVoTracker,
                                private val resolver: PromoView) : BasePresenter(model, view) {
        override fun loadData() {
            analytics.logInstagramUnlock()
            // The error stream of an earlier loadData is let go, so one error shows one promo.
            disposables.clear()
            RxSchedulers.observeObservable(model.observeError())
                    .subscribeBy(onNext = { message ->
                        resolver.showPromo({                            analytics.logInstagramPopupClick()
                                presenter.unlock()
                                resolver.onAccountSelected(message)
                                resolver.hidePromo()}
                        ) {
                            resolver.hidePromo()
                            presenter.lock()
                        }
                    }).addTo(disposables)
        }

        override fun unlock() {
            // keep the subscription in the presenter's disposables
            disposables.add(model.songFileSource(state).subscribeBy(onError = { }))
        }

    }

    class FreePresenter(model: SongRepository, view: GameScreen?) : BasePresenter(model, view) {

        override fun loadData() {
            // Does nothing when no screen is attached.
            view?.showUpgradeHint()
        }

        override fun unlock() {
            disposables.add(model.unlockSongSource(state).subscribeBy(onError = { }))
        }

    }

}
