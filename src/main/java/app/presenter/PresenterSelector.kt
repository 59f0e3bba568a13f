/*
 * Picks one of two long-lived presenters for each song and stores the song in it.
 */
package app.presenter

import analytics4.EvmeVoTracker
import app.chord.GameScreen
import app.chord.GamePresenter
import app.chord.PromoView
import app.chord.SongRepository
import app.evmevo.EvmeVoSong

class PresenterSelector(analytics: EvmeVoTracker,
                        model: SongRepository,
                        view: GameScreen?,
                        presenter: GamePresenter,
                        resolver: PromoView) {

    private val freePresenter = BasePresenter.FreePresenter(model, view)
    private val premiumPresenter = BasePresenter.SubscriptionPresenter(model, view, presenter, analytics, resolver)

    /**
     * Instagram-locked songs get the subscription presenter and all others the free one; the same
     * instance is reused, so each call overwrites its state.
     */
    fun select(song: EvmeVoSong): BasePresenter {
        return if (song.isLockedByInstagram) {
            premiumPresenter
        } else {
            freePresenter
        }.apply { state = song }
    }

    /**
     * Disposes both presenters' subscriptions; both stay usable afterwards.
     */
    fun release() {
        freePresenter.disposables.clear()
        premiumPresenter.disposables.clear()
    }

}
