/*
 * Routes every presenter call to either a MainPresenter or a GamePresenter, so one object can
 * serve both contracts. The mode field, which starts at MAIN, picks the target for back handling,
 * settings and UI updates. Most other calls go to one fixed presenter whatever the mode. startGame
 * and switchToMain move between modes, each detaching the presenter it leaves and handing the
 * remembered view to the one it enters. The two views are kept here so they can be attached after
 * a switch.
 */
package app.chord

import app.audio.DurationSource
import app.chord.ui2.ChordLineFactory
import app.chord2.Chord
import app.evmevo.EvmeVoSong
import guitar.SettingsModel
import app.strumming.SongFlag
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import bratazo.Identifiable

class PresenterSwitcher(
    private val mainPresenter: MainPresenter,
    private val gamePresenter: GamePresenter
) : MainPresenter, GamePresenter {

    /**
     * Last GameView from attachView; switchToMain hands it back to the main presenter.
     */
    private var gameView: GameView? = null
    /**
     * GameScreen remembered from attachGameScreen so startGame can attach it to the game presenter
     * when entering GAME.
     */
    private var pendingGameView: GameScreen? = null
    private val playbackTimer = PlaybackTimer(gamePresenter)

    enum class PresenterMode {
        MAIN,
        GAME
    }

    private var mode: PresenterMode = PresenterMode.MAIN

    class PlaybackTimer(private val gamePresenter: GamePresenter) : DurationSource {


        /**
         * On Android the value comes from the game presenter. Elsewhere each call adds 0.01, so it
         * counts calls, not time: 100 calls give 1.0.
         */
        override fun getDuration(): Float {
            when (Gdx.app.type) {
                Application.ApplicationType.Android -> elapsed = gamePresenter.getDuration()
                else -> elapsed += 0.01f
            }
            return elapsed
        }

        /**
         * Initialized at construction even though it is declared after getDuration, so the first
         * call starts from 0.
         */
        private var elapsed = 0f

        fun setElapsed(value: Float) {
            elapsed = value
        }
    }

    override fun getDuration(): Float {
        return playbackTimer.getDuration()
    }

    override fun onHide() {
        mainPresenter.onHide()
    }

    override fun onPause() {
        gamePresenter.onPause()
    }

    override fun onStart() {
        gamePresenter.onStart()
    }

    override fun startGame() {
        when (mode) {
            // Order matters: the main presenter is detached before the mode changes, and the game
            // screen is attached before the game starts.
            PresenterMode.MAIN -> {
                mainPresenter.detach()
                mode = PresenterMode.GAME
                pendingGameView?.let { gamePresenter.attachGameScreen(it) }
                gamePresenter.startGame()
            }

            PresenterMode.GAME -> gamePresenter.startGame()
        }
    }

    override fun stopPlayback() {
        mainPresenter.stopPlayback()
    }

    override fun selectItem(item: Identifiable) {
        // Resets the counted time so a newly selected item starts from 0 on non-Android platforms;
        // on Android the next call overwrites it.
        playbackTimer.setElapsed(0f)
        gamePresenter.selectItem(item)
    }

    override fun resumeGame() {
        gamePresenter.resumeGame()
    }

    override fun onShare() {
        gamePresenter.onShare()
    }

    override fun selectById(id: String) {
        gamePresenter.selectById(id)
    }

    override fun onPause(type: ChordLineFactory.LineType, stringNumber: Int) {
        gamePresenter.onPause(type, stringNumber)
    }

    override fun onAttach() {
    }

    override fun attachView(view: GameView) {
        gameView = view
        // The song packs are refreshed from their index while the screen is open.
        gamePresenter.onPause()
        // The view is stored in every mode, but it reaches the main presenter now only in MAIN
        // mode; in GAME mode switchToMain delivers it later.
        if (mode == PresenterMode.MAIN) {
            mainPresenter.attachView(view)
        }
    }

    override fun onWatchAd() {
        gamePresenter.onWatchAd()
    }

    fun switchToMain() {
        when (mode) {
            PresenterMode.GAME -> {
                gamePresenter.detach()
                mode = PresenterMode.MAIN
                // Does nothing if no GameView was attached.
                gameView?.let { mainPresenter.attachView(it) }
            }

            PresenterMode.MAIN -> {
            }
        }
    }

    override fun accept2(entity: Chord?) {
        mainPresenter.accept2(entity)
    }

    override fun accept(item: Identifiable) {
        gamePresenter.accept(item)
    }

    /**
     * Clears both views and detaches both presenters, but leaves mode as it was.
     */
    override fun detach() {
        gameView = null
        pendingGameView = null
        mainPresenter.detach()
        gamePresenter.detach()
    }

    override fun refresh() {
        gamePresenter.refresh()
    }

    override fun handleBack(): Boolean {
        // Back goes only to the presenter for the current mode, and its answer is returned as is.
        return when (mode) {
            PresenterMode.MAIN -> mainPresenter.handleBack()
            PresenterMode.GAME -> gamePresenter.handleBack()
        }
    }

    override fun onCreate() {

    }

    override fun setSettings(model: SettingsModel) {
        when (mode) {
            PresenterMode.MAIN -> mainPresenter.setSettings(model)
            else -> gamePresenter.setSettings(model)
        }
    }

    override fun onFail(type: ChordLineFactory.LineType, stringNumber: Int) {
        gamePresenter.onFail(type, stringNumber)
    }

    override fun updateUi() {
        when (mode) {
            PresenterMode.MAIN -> mainPresenter.updateUi()
            PresenterMode.GAME -> gamePresenter.updateUi()
        }
    }

    override fun attachGameScreen(view: GameScreen) {
        pendingGameView = view
        // In MAIN mode the screen only waits here until startGame.
        if (mode == PresenterMode.GAME) {
            gamePresenter.attachGameScreen(view)
        }
    }

    override fun onStop() {
        gamePresenter.onStop()
    }

    override fun onSuccess(type: ChordLineFactory.LineType, lastEvent: Boolean, stringNumber: Int) {
        gamePresenter.onSuccess(type, lastEvent, stringNumber)
    }

    override fun onReplay() {
        gamePresenter.onReplay()
    }

    override fun playSong(song: EvmeVoSong) {
        gamePresenter.playSong(song)
    }

    override fun skipTutorial() {
        gamePresenter.skipTutorial()
    }

    override fun onStrumStart(strumming: SongFlag) {
        mainPresenter.onStrumStart(strumming)
    }

    override fun onList() {
        gamePresenter.onList()
    }

    override fun onStrumEnd(strumming: SongFlag) {
        mainPresenter.onStrumEnd(strumming)
    }

    override fun lock() {
        gamePresenter.lock()
    }

    override fun unlock() {
        gamePresenter.unlock()
    }

    override fun bindView(view: GameView) {
        mainPresenter.bindView(view)
        // Resumes the game presenter after binding the main one, whatever the mode.
        resumeGame()
    }

    override fun onDestroy() {
        gamePresenter.onDestroy()
    }

    override fun onNext() {
        gamePresenter.onNext()
    }

    /**
     * The screen's settings (close) button: in MAIN mode it leaves like back does; in GAME mode it
     * closes the game and gives the view back to the main presenter.
     */
    override fun onClose() {
        when (mode) {
            // The Boolean from handleBack is not used here.
            PresenterMode.MAIN -> mainPresenter.handleBack()
            PresenterMode.GAME -> {
                // The game presenter is closed while still attached; switchToMain then detaches it
                // and gives the view to main.
                gamePresenter.onClose()
                switchToMain()
            }
        }
    }
}
