/*
 * View contract driven by MainPresenter through attachView and bindView: chords, strummings, ready
 * state, visibility toggles and the current difficulty.
 */
package app.chord

import app.chord2.Chord
import guitar.GuitarType
import app.strumming.SongFlag

interface GameView {
    fun showReadyState()
    fun showStrummings(strummings: List<SongFlag>)
    fun showChord(chord: Chord)
    fun showChords(chords: List<Chord>)
    fun resetView()
    fun hideLoading()
    fun currentDifficulty(): GuitarType
    fun setHintVisible(visible: Boolean)
    fun setPauseVisible(visible: Boolean)
    fun selectIndex(index: Int)
}
