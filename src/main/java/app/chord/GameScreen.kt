/*
 * Contract for the game screen that presenters drive. Most members come in show/hide or reset
 * pairs for one visual element. The Float getters (speed, position, note X, time) and isPaused,
 * isPlaying and isTutorialShown let the presenter read the screen's state back. post and
 * postDelayed hand work to the screen to run. The screen also reports results to a ResultListener
 * and unlock actions to a Callback2.
 */
package app.chord

import app.chord2.Chord
import app.evmevo.EvmeVoResult
import app.evmevo.EvmeVoSong
import app.strumming.SongFlag
import app.ui3.Callback2
import app.ui3.ResultListener
import bratazo.Identifiable

interface GameScreen {
    fun showStrings()
    fun hideStrings()
    fun resetScreen()
    /**
     * isTutorial and isLast default to false, so a plain call shows an ordinary cue. Implementing
     * classes inherit these defaults and cannot restate them in their overrides.
     */
    fun showNotePlay(stringNumber: Int, isTutorial: Boolean = false, isLast: Boolean = false)
    fun showChordUpPlay(isTutorial: Boolean = false, isLast: Boolean = false)
    fun showChordDownPlay(isTutorial: Boolean = false, isLast: Boolean = false)
    fun hideSpeed()
    fun showHint()
    fun hideHint()
    fun hidePlayButton()
    fun showPause()
    fun hidePause()
    fun hideLegend()
    fun showScore(score: Int)
    fun showBackground()
    fun hideBackground()
    fun showSongHash(hash: String)
    fun hideTitle()
    fun showTitle()
    /**
     * Speed, position and note X come back as Float for placing moving notes.
     */
    fun getSpeed(): Float
    fun highlightString(stringNumber: Int)
    fun getPosition(): Float
    fun getNoteX(stringNumber: Int): Float
    fun selectIndex(index: Int)
    fun setScore(percent: Int)
    fun showStrummingList(strummings: List<SongFlag>)
    fun pause()
    fun start()
    fun resume()
    fun stop()
    fun showReady()
    fun hideResult()
    fun setStringNumber(stringNumber: Int)
    /**
     * Neither post nor postDelayed takes a delay, so any delay is chosen by the implementation.
     */
    fun post(action: Runnable)
    fun isPaused(): Boolean
    /**
     * A GamePresenter is itself a ResultListener, so it can register itself here.
     */
    fun setListener(listener: ResultListener)
    fun displaySong(song: EvmeVoSong)
    fun hideAll()
    fun close()
    fun hideScore()
    fun hideSongList()
    fun hideUnlock()
    fun showWaiting()
    fun hideWaiting()
    /**
     * Songs are passed as Identifiable, and the flag decides whether the unlock button is shown
     * with them.
     */
    fun showSongs(songs: List<Identifiable>, showUnlockButton: Boolean)
    fun updateSongHash(hash: String)
    fun showHashLoading(hash: String)
    fun showLegend()
    fun showChordList(chords: List<Chord>)
    fun hideChordList()
    fun showUnlockHash(hash: String)
    fun hideNotes()
    fun showNotes()
    fun showPlayButton()
    /**
     * This Callback2 comes from app.ui3, a different type from the app.chord2 Callback2 that
     * MainPresenter extends.
     */
    fun setUnlockListener(listener: Callback2)
    fun setProgress(percent: Float)
    fun showShare()
    fun showTutorial()
    fun isTutorialShown(): Boolean
    fun postDelayed(action: Runnable)
    fun showReadyState()
    fun onUnlock()
    fun showRetry()
    fun showResult(result: EvmeVoResult)
    fun getTime(): Float
    fun showChord(chord: Chord)
    fun showFinalResult(result: EvmeVoResult)

    fun isPlaying(): Boolean
    fun showSongPercent(hash: String, percent: Int)
    /**
     * Looks up display text by resource name.
     */
    fun localizedText(resourceName: String): String

    /*
     * Called by SongPlayPresenter, BasePresenter and HandTutorial under these names; the
     * screen that implements this contract provides them.
     */
    fun showStartScreen()
    fun pauseView()
    fun clearLine()
    fun highlightLine()
    fun showFinishHint()
    fun showChordButtons()
    fun resetProgress()
    fun clearChordDisplay()
    fun refreshView()
    fun updateScreen()
    fun hideHashLoading()
    fun clearSongs()
    fun resetSong()
    fun resetStrings()
    fun resetCircles()
    fun resetChords()
    fun clearHighlights()
    fun hideStrumming()
    fun hideTutorial()
    fun showUpgradeHint()
    fun showLoading()
    fun showOutro()
    fun showSongLabels()
    fun hideSongLabels()
    fun showStartLabel()
    fun showIntro()
    fun hideIntro()
    fun showTutorialIntro()
    fun clearHighlight()
    fun clearStrings()
    fun resumeTutorial()
    fun hideSkipButton()
    fun showFirstSong(firstSong: EvmeVoSong)
}
