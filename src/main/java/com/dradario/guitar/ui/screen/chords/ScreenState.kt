/*
 * Routes every presenter call to one of two presenters, a main one and a game one, through Kotlin
 * class delegation plus explicit overrides that choose a target by the current `State`. The screen
 * starts in MAIN. `switchToGame` releases the main presenter, flips to GAME and binds the stored
 * game view. `switchToMain` does the reverse. Views are always remembered but are only handed to
 * the presenter that is active, and elapsed game time comes from the nested `TimeTracker`.
 */
package com.dradario.guitar.ui.screen.chords

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.dradario.guitar.timing.TimeSource
import com.dradario.guitar.game.GameResult
import com.dradario.guitar.instrument.strumming.Strumming
import com.dradario.guitar.instrument.model.InstrumentModel
import com.dradario.guitar.model.entity.Song
import com.dradario.guitar.ui.actor.chordsmode.EvmeVoControls
import com.dradario.guitar.ui.screen.chords.GameContract.GamePresenter
import com.dradario.guitar.ui.screen.chords.GameContract.GameView
import com.dradario.guitar.ui.screen.chords.MainContract.MainPresenter
import com.dradario.guitar.ui.screen.chords.MainContract.MainView

/**
 * Any interface member not overridden here goes straight to its delegate. The overrides below
 * decide the routing, either by `state` or by always picking one presenter.
 */
class ScreenState(
        private val mainPresenter: MainPresenter,
        private val gamePresenter: GamePresenter
) : MainPresenter by mainPresenter, GamePresenter by gamePresenter {

    /**
     * Says which presenter is active. It only changes in `switchToGame` and `switchToMain`.
     */
    enum class State {
        MAIN,
        GAME
    }

    /**
     * Views are kept so the presenter that becomes active later can be bound to them on a switch.
     */
    private var mainView: MainView? = null
    private var gameView: GameView? = null

    /**
     * The tracker is given the game presenter because on Android it reads elapsed time from it.
     */
    private val timer = TimeTracker(gamePresenter)

    private var state = State.MAIN

    override fun setMainItem(item: Any?) {
        // The cast only checks the type: anything other than a `GameResult` or null throws
        // `ClassCastException` before the presenter sees it.
        item as GameResult?
        mainPresenter.setMainItem(item)
    }

    override fun onItemSelected(item: Any) {
        // A non-`Song` item throws here instead of reaching the game presenter.
        item as Song
        gamePresenter.onItemSelected(item)
    }

    override fun attachMainView(mainView: MainView) {
        // This does not store the view; only `setMainView` does. The game presenter is prepared
        // whatever the state.
        mainPresenter.attachMainView(mainView)
        gamePresenter.prepare()
    }

    override fun setMainView(mainView: MainView) {
        // The view is stored in either state. In GAME it is bound later, by `switchToMain`.
        this.mainView = mainView
        if (State.MAIN == state) mainPresenter.setMainView(mainView)
    }

    override fun attachGameView(gameView: GameView) {
        // In MAIN the view is only stored; `switchToGame` binds it.
        this.gameView = gameView
        if (State.GAME == state) gamePresenter.attachGameView(gameView)
    }

    override fun release() {
        // Views are cleared first, so a later switch binds nothing until new views are set.
        mainView = null
        gameView = null
        mainPresenter.release()
        gamePresenter.release()
    }

    override fun pause() {
        mainPresenter.pause()
    }

    override fun isRunning() =
            if (State.MAIN == state) mainPresenter.isRunning()
            else gamePresenter.isRunning()

    override fun stop() {
        if (State.MAIN == state) {
            mainPresenter.stop()
        } else {
            gamePresenter.stop()
        }
    }

    override fun hide() {
        mainPresenter.hide()
    }

    override fun setInstrumentModel(model: InstrumentModel) {
        when (state) {
            State.MAIN -> mainPresenter.setInstrumentModel(model)
            State.GAME -> gamePresenter.setInstrumentModel(model)
        }
    }

    override fun startStrumming(strumming: Strumming) {
        mainPresenter.startStrumming(strumming)
    }

    override fun stopStrumming(strumming: Strumming) {
        mainPresenter.stopStrumming(strumming)
    }

    override fun switchToGame() {
        if (State.MAIN == state) {
            // Order matters: main is released before the state flips. The stored game view is
            // bound before `switchToGame` runs, so the game presenter starts with its view.
            // Calling this again while in GAME only forwards the call.
            mainPresenter.release()
            state = State.GAME
            gameView?.let { gamePresenter.attachGameView(it) }
            gamePresenter.switchToGame()
        } else if (State.GAME == state) {
            gamePresenter.switchToGame()
        }
    }

    override fun restartGame() {
        gamePresenter.restartGame()
    }

    override fun startGame(song: Song) {
        // Elapsed time is zeroed before the song starts, so timing counts from this game's start.
        timer.reset(0f)
        gamePresenter.startGame(song)
    }

    override fun loadSong(evmeVoSong: Song) {
        gamePresenter.loadSong(evmeVoSong)
    }

    override fun playSong(evmeVoSong: Song) {
        gamePresenter.playSong(evmeVoSong)
    }

    override fun onPause() {
        gamePresenter.onPause()
    }

    override fun onRestart() {
        gamePresenter.onRestart()
    }

    override fun onResultsShown() {
        gamePresenter.onResultsShown()
    }

    override fun setControlState(type: EvmeVoControls.ControlType, enabled: Boolean, animate: Int) {
        gamePresenter.setControlState(type, enabled, animate)
    }

    override fun updateControl(type: EvmeVoControls.ControlType, animate: Int) {
        gamePresenter.updateControl(type, animate)
    }

    override fun setControlValue(type: EvmeVoControls.ControlType, value: Int) {
        gamePresenter.setControlValue(type, value)
    }

    override fun getElapsedTime(): Float {
        // On Android this is the game presenter's own time; elsewhere it is the tracker's step
        // counter.
        return timer.getElapsedTime()
    }

    override fun begin() {
        gamePresenter.begin()
    }

    override fun stopGame() {
        gamePresenter.stopGame()
    }

    override fun end() {
        gamePresenter.end()
    }

    override fun reset() {
        gamePresenter.reset()
    }

    override fun onHide() {
        gamePresenter.onHide()
    }

    override fun onDispose() {
        gamePresenter.onDispose()
    }

    override fun onSuspend(song: Song) {
        gamePresenter.onSuspend(song)
    }

    override fun onShow() {
        gamePresenter.onShow()
    }

    override fun onEnter(){
        gamePresenter.onEnter()
    }

    override fun onExit(){
        gamePresenter.onExit()
    }

    fun switchToMain() {
        // This is not an interface override. In MAIN it does nothing.
        if (State.GAME == state) {
            gamePresenter.release()
            state = State.MAIN
            mainView?.let { mainPresenter.setMainView(it) }
        }
    }

    /**
     * Supplies elapsed time as a `TimeSource`.
     */
    class TimeTracker(private val presenter: GamePresenter) : TimeSource {

        /**
         * Holds the last value returned. Off Android it is also the running total.
         */
        private var elapsed: Float = 0f

        // On Android the presenter supplies the time; elsewhere it advances by a fixed step per call.
        override fun getElapsedTime(): Float {
            // Off Android, time advances by call count, not by real time. For example, three calls
            // after a reset return about 0.01, 0.02 and 0.03.
            when (Gdx.app.type) {
                Application.ApplicationType.Android -> elapsed = presenter.getElapsedTime()
                else -> elapsed += 0.01f
            }
            return elapsed
        }

        fun reset(startValue: Float) {
            elapsed = 0f
        }
    }
}
