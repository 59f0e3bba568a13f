/*
 * Presenter for the main chord screen; it drives a GameView, gets strum start and end events, and
 * takes Chord values through accept2.
 */
package app.chord

import app.chord2.Callback2
import app.chord2.Chord
import guitar.SettingsModel
import app.strumming.SongFlag

interface MainPresenter : Callback2<Chord> {
    fun detach()
    fun attachView(view: GameView)
    fun onCreate()
    fun onAttach()
    fun updateUi()
    fun handleBack(): Boolean
    fun setSettings(model: SettingsModel)
    fun onStrumStart(strumming: SongFlag)
    fun onStrumEnd(strumming: SongFlag)
    fun onHide()
    fun stopPlayback()
    fun bindView(view: GameView)
}
