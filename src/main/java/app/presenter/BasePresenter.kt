package app.presenter

import analytics4.EvmeVoTracker
import app.chord.GameScreen
import app.chord.GamePresenter
import app.chord.PromoView
import app.chord.SongRepository
import app.evmevo.EvmeVoSong
import app.ui3.Locker
import app.ui3.RxSchedulers
import hl.a
import hl.g
import qk.a_2

abstract class BasePresenter(protected val model: SongRepository,
                           protected val view: GameScreen?) : Locker {

    /**
     * Lock is a no-op by default. Subclasses must supply unlock.
     */
    override fun lock() {}

    abstract fun loadData()

    abstract override fun unlock()

    /**
     * PresenterSelector.select overwrites this on the shared instance before use. unlock reads it.
     */
    var state: EvmeVoSong = EvmeVoSong()

    protected val disposables = a_2()

    class SubscriptionPresenter(model: SongRepository,
                                view: GameScreen?,
                                private val presenter: GamePresenter,
                                private val analytics: EvmeVoTracker,
                                private val resolver: PromoView) : BasePresenter(model, view) {
        override fun loadData() {
            // Logged on every loadData, before the user makes any choice.
            analytics.logInstagramUnlock()
            RxSchedulers.observeObservable(model.observeError())
                    .g(onNext = { message ->
                        resolver.showPromo({                            analytics.logInstagramPopupClick()
                                presenter.unlock()
                                resolver.onAccountSelected(message)
                                resolver.hidePromo()}
                        ) {
                            resolver.hidePromo()
                            presenter.lock()
                        }
                    })
        }

        override fun unlock() {
            // keep the subscription in the presenter's disposables
            disposables.a(model.songFileSource(state).k())
        }

    }

    class FreePresenter(model: SongRepository, view: GameScreen?) : BasePresenter(model, view) {

        override fun loadData() {
            // Nothing is shown when view is null.
            view?.showUpgradeHint()
        }

        override fun unlock() {
            disposables.a(model.unlockSongSource(state).k())
        }

    }

}
