/*
 * View contract that a TutorialPresenter binds to and drives. It covers loading, intro and outro
 * states, paging and page animation, chord display, per-string highlight, mute and pluck feedback,
 * and visibility of the skip, next and finish buttons. setListener takes the ResultListener that
 * receives outcomes.
 */
package app.tutorial

import app.chord.ui2.ChordLineFactory.LineType
import app.chord2.Chord
import app.evmevo.EvmeVoSong
import app.ui3.ResultListener

interface TutorialView {
    fun hideSongLabels()
    fun showSongLabels()
    fun showFirstSong(firstSong: EvmeVoSong)
    fun showStartLabel()
    fun showPage(pageNumber: Int)
    fun setLastPage(isLast: Boolean)
    fun showChord(chord: Chord)
    fun highlightString(stringNumber: Int)
    fun clearHighlight()
    fun showIntro()
    fun hideLoading()
    fun setIsLast(isLast: Boolean)
    fun muteString(stringNumber: Int)
    fun clearStrings()
    /**
     * Animates from the page at currentIndex to the page at nextIndex over the given duration.
     */
    fun animatePage(duration: Float, currentIndex: Int, nextIndex: Int)
    fun hideTutorial()
    fun setListener(listener: ResultListener)
    fun pluckString(stringNumber: Int, isLast: Boolean)
    fun pauseTutorial()
    fun resumeTutorial()
    fun showLineType(lineType: LineType)
    fun showSkipButton()
    fun showFinishButton()
    fun showNextButton()
    fun hideFinishButton()
    fun hideNextButton()
    fun showLoading()
    fun hideSkipButton()
    fun showChords(chords: List<Chord>)
    fun showTutorialIntro()
    fun hideIntro()
    fun showOutro()
}
