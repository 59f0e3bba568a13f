/*
 * Presenter for the game screen, combining list, lifecycle, result, finish, duration and lock
 * contracts; PresenterSwitcher attaches a GameScreen through attachGameScreen before calling
 * startGame.
 */
package app.chord

import app.audio.DurationSource
import app.chord.ui2.FinishListener
import app.evmevo.EvmeVoSong
import guitar.SettingsModel
import app.ui3.ItemListView
import app.ui3.Lifecycle
import app.ui3.Locker
import app.ui3.ResultListener

interface GamePresenter : ItemListView, Lifecycle, ResultListener, FinishListener,
    DurationSource, Locker {
    fun attachGameScreen(view: GameScreen)
    fun playSong(song: EvmeVoSong)
    fun startGame()
    fun detach()
    fun handleBack(): Boolean
    fun setSettings(model: SettingsModel)
    fun updateUi()
    fun resumeGame()
    fun skipTutorial()
    fun onPause()
}
