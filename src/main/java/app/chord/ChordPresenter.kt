/*
 * Runs the chord-mode screen. It passes chords, strumming flags and load state from SongDataSource
 * to a GameView, plays sounds through SoundPlayer, and logs taps, strumming and mode events to
 * Analyst. The current-chord subscription starts at construction. View subscriptions live in
 * disposables from attachView until detach clears them. PromoController handles the piano and drum
 * promo buttons.
 */
package app.chord

import analytics4.Analyst
import app.audio.SoundPlayer
import app.chord2.Chord
import app.promo4.TrackableEvent
import app.service.AppComponent
import app.service.Settings2
import lanvitec.placement.LanviTecListener
import guitar.SettingsModel
import promo3.PromoApp
import promo3.PromoController
import io.reactivex.disposables.CompositeDisposable
import app.strumming.SongFlag

class ChordPresenter(
    private val model: SongDataSource,
    private val player: SoundPlayer,
    private val analyst: Analyst,
    settings: Settings2,
    lanviTec: LanviTecListener,
    resolver: AppComponent
) : MainPresenter {
    /**
     * Null until attachView and again after detach sees a load emission; every view call uses a
     * safe call so it is skipped while null.
     */
    private var view: GameView? = null

    /**
     * Set only by the observeCurrentChord subscription. attachView reads it, so that stream must
     * emit before attachView, or the lateinit read throws.
     */
    private lateinit var emptyChord: Chord
    private var tapCount = 0
    private var currentChord: Chord? = null
    private val disposables = CompositeDisposable()
    /**
     * Holds only the subscription made in init; disposeAll never clears it, so it lives as long as
     * the presenter.
     */
    private val chordDisposables = CompositeDisposable()
    private val instrumentRouter : PromoController = PromoController(settings, lanviTec, resolver.getAppLinkBuilder())
    fun onPianoSelected() {
        instrumentRouter.onPromoClicked(view, PromoApp.PIANO)
    }

    override fun attachView(view: GameView) {
        this.view = view
        disposables.apply {
            add(model.observeChords().subscribe {
                view.showChords(it)
            })
            add(model.observeStrummings().subscribe { flags->
                flags.forEach { it.attachTo(player) }
                view.showStrummings(flags)
            })
            add(model.observeLoaded().subscribe { loaded ->
                if (!loaded) view.showReadyState()
            })
        }
        // Resets the shown chord to the last value from observeCurrentChord.
        accept2(emptyChord)
        instrumentRouter.updateButtons(view)
    }

    override fun detach() {
        instrumentRouter.hideButtons(view)
        // The view is dropped only once observeLoaded emits. clear() then disposes this
        // subscription too, and the composite can still take new subscriptions on the next
        // attachView.
        disposables.add(model.observeLoaded().subscribe { loaded ->
            if (!loaded) view?.hideLoading()
            view = null
            disposeAll()
        })
    }

    private fun disposeAll() {
        disposables.clear()
    }

    override fun handleBack(): Boolean {
        view?.resetView()
        return true
    }

    fun onDrumSelected() {
        instrumentRouter.onPromoClicked(view, PromoApp.WE_DRUM)
    }


    override fun setSettings(model: SettingsModel) {
        if (model.enabled) {
            player.play(model.soundName)
            // Nothing happens unless the settings are enabled; the volume value is used as the
            // index to select.
            view?.selectIndex(model.volume)
        }
    }

    override fun stopPlayback() {
        ChordRandomizer.playRandomChord(player)
        // Pre-increment makes the first tap log "1", the second "2", and so on.
        analyst.logEvent("chord_tap", mapOf("param" to (++tapCount).toString()))
    }

    fun onExit() {
        handleBack()
    }

    override fun onStrumStart(strumming: SongFlag) {
        strumming.start()
        // indexOf plus one makes the first strumming log "chord_strumming_1"; a flag not in the
        // list logs 0. Each call logs only the first emission.
        disposables.add(model.observeStrummings()
            .take(1)
            .map { it.indexOf(strumming) }
            .map { it + 1 }
            .subscribe {
            analyst.logTimedEvent("chord_strumming_$it", true)
        })
    }

    override fun onStrumEnd(strumming: SongFlag) {
        strumming.stop()
        // Uses the same index-plus-one name as onStrumStart, so the end marker matches the timed
        // event started for that flag.
        disposables.add(model.observeStrummings().take(1).map {
            it.indexOf(strumming)
        }.map { it + 1 }.subscribe {
            analyst.logMarker("chord_strumming_$it")
        })
    }

    companion object ChordAnalytics

    override fun onCreate() {}

    override fun onAttach() {}

    override fun updateUi() {
        instrumentRouter.updateButtons(view)
    }

    override fun bindView(view: GameView) {
        // The difficulty prefix comes from the view passed in here, not the stored view field.
        disposables.add(model.observeSongResult().subscribe { songScore ->
            songScore.mark("mute_${view.currentDifficulty().resPrefix}")
        })
        analyst.logTimedEvent("settings_chordmode", true)
        analyst.logTimedEvent(TrackableEvent.OnMainScreen.obtain().name, true)
    }

    override fun onHide() {
        // Pairs with the timed "settings_chordmode" event started in bindView.
        analyst.logMarker("settings_chordmode")
        analyst.logSimpleEvent("chord_exit")
    }

    override fun accept2(entity: Chord?) {
        // A null chord falls back to emptyChord.
        val chord = entity ?: emptyChord
        currentChord = chord
        view?.showChord(chord)
    }

    /**
     * Kotlin runs this init after all the property initializers above, so chordDisposables already
     * exists when the subscription is added.
     */
    init {
        chordDisposables.add(model.observeCurrentChord().subscribe {
            emptyChord = it
            currentChord = it
        })
    }
}
