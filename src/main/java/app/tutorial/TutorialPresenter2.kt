/*
 * Runs a three-page tutorial screen (pages 0 to 2) and the playback of a tutorial song, whose MIDI
 * events come from the repository and are passed to the bound view as highlight calls. The init
 * block loads the songs: the first becomes the tutorial song and the last becomes the song shown
 * on completion. onPrevious, which onNext also calls, fills the view with chords and starts the
 * event subscription. This needs loadSongs to have emitted first. onSuccess with a last event and
 * onPause both dispose that subscription and reset the model. Each view call uses a null-safe
 * call, so those calls are skipped while no view is bound.
 */
package app.tutorial

import app.chord.ui2.ChordLineFactory.LineType
import app.chord2.Chord
import app.evmevo.ChordButton
import app.evmevo.EvmeVoSong
import app.evmevo.Highlightable
import app.evmevo.StrumDirection
import app.evmevo.StringNote
import app.config.AppConfig
import app.ui3.observeObservable
import app.ui3.disposeIfActive
import app.service.AppComponent
import analytics4.Analyst
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.Disposable

class TutorialPresenter2(
  val model: TutorialRepository,
  private val analyst: Analyst,
  private val appConfig: AppConfig,
  private val resolver: AppComponent) : TutorialPresenter {
  /**
   * Null before bindView and after onResume; while it is null, every view?. call does nothing.
   */
  private var view: TutorialView? = null
  private var currentPage = 0
  /**
   * Holds the current MIDI event subscription; it is replaced in subscribeToEvents and disposed on
   * pause or on the last successful event.
   */
  private var disposable: Disposable? = null
  /**
   * Set in onPrevious; dispatchEvent indexes it with !! by chordNumber, so ChordButton events that
   * arrive before onPrevious would throw.
   */
  private var songs: List<Chord>? = null
  /**
   * Assigned only when loadSongs emits; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var tutorialSong: EvmeVoSong
  private lateinit var firstSong: EvmeVoSong

  init {
    // With a one-song list, both fields hold the same song; an empty list makes first() throw.
    model.loadSongs().subscribe { songs ->
      tutorialSong = songs.first()
      firstSong = songs.last()
    }
  }

  override fun bindView(view: TutorialView) {
    this.view = view
    currentPage = 0
    view.showStartLabel()
  }

  override fun onPause(type: LineType, stringNumber: Int) {
    model.stop()
    view?.resumeTutorial()
    when (type) {
      LineType.CIRCLE -> view?.highlightString(stringNumber)
      LineType.LINE_UP, LineType.LINE_DOWN -> view?.showLineType(type)
      else -> {}
    }
  }

  override fun onResume() {
    view?.showLoading()
    view = null
  }

  /**
   * Maps each event type to a view call; for StrumDirection, only CHORD_DOWN goes to setIsLast and
   * every other direction goes to setLastPage.
   */
  private fun dispatchEvent(event: Highlightable) {
    when (event) {
      is ChordButton -> {
        view?.showChord(songs!![event.chordNumber])
      }
      is StrumDirection -> {
        if (StrumDirection.CHORD_DOWN == event) {
          view?.setIsLast(event.isHighlighted)
        } else {
          view?.setLastPage(event.isHighlighted)
        }
      }
      is StringNote -> {
        view?.pluckString(event.stringNumber, event.isHighlighted)
      }
    }
  }

  override fun onDone() {
    view?.hideSongLabels()
    view?.showFirstSong(firstSong)
  }

  override fun onCancel() {
    // Advances only from pages 0 and 1: on page 1, onPageSelected(2) sets currentPage to 2, so
    // showPage receives 2 and the finish button appears.
    if (currentPage < 2) {
      val newPage = currentPage + 1
      onPageSelected(newPage)
      view?.showPage(currentPage)
    }
  }

  override fun onPageSelected(pageNumber: Int) {
    // Out-of-range pages return before any animation or state change.
    if (pageNumber < 0 || pageNumber >= 3) return
    // Runs before currentPage is overwritten so the animation starts from the old page.
    view?.animatePage(0.12f, currentPage, pageNumber)
    currentPage = pageNumber
    if (pageNumber == 2) {
      view?.hideNextButton()
      view?.showFinishButton()
    } else {
      view?.hideFinishButton()
      view?.showNextButton()
    }
  }

  private fun subscribeToEvents() {
    // Disposing first ensures only one event stream dispatches to the view.
    disposable.disposeSafely()
    disposable = model.loadMidiFile(tutorialSong)
        .flatMap {
          model.loadMidiEvents(it, computeDelay())
        }
        .observeObservable()
        .subscribeBy(onError = { it.printStackTrace() }, onNext = {
          when (it) {
            is Highlightable -> dispatchEvent(it)
          }
        })
  }

  override fun onNext() {
    onPrevious()
  }

  override fun onPrevious() {
    view?.let { view ->
      songs = model.getChords(tutorialSong)
      view.setListener(this)
      view.showSkipButton()
      view.showChords(songs!!)
      view.showOutro()
      view.showTutorialIntro()
      view.showIntro()
      view.hideIntro()
      view.clearStrings()

      // Hide the skip button unless the toggle setting is enabled.
      if (!resolver.getToggleSettings().isEnabled()) {
        view.hideSkipButton()
      }
    }

    subscribeToEvents()
  }

  override fun onFail(type: LineType, stringNumber: Int) {
    super.onFail(type, stringNumber)
  }

  override fun onSuccess(type: LineType, lastEvent: Boolean, stringNumber: Int) {

    model.start()

    view?.hideTutorial()
    view?.pauseTutorial()
    when (type) {
      LineType.CIRCLE -> view?.muteString(stringNumber)
      LineType.LINE_UP, LineType.LINE_DOWN -> {
        view?.showSongLabels()
        view?.clearHighlight()
      }
      else -> {}
    }

    // A last event ends the stream and resets the model.
    if (lastEvent) {
      disposable.disposeSafely()
      model.reset()
      view?.let { view ->
        view.showLoading()
        view.hideLoading()
      }
    }
  }

  override fun onPause() {
    disposable.disposeSafely()
    model.reset()
    view?.showLoading()
    view?.pauseTutorial()

    view?.hideSongLabels()
  }

  // Delay passed along when loading the MIDI events.

  private fun computeDelay(): Long {
    // The delay is 2500 when isForceDialog is true and 1500 otherwise.
    return if (appConfig.isForceDialog()) 2500 else 1500
  }

  private companion object {
  }

  /**
   * A null receiver is ignored; otherwise disposeIfActive decides whether to dispose.
   */
  private fun Disposable?.disposeSafely() {
    if (this == null)
      return
    disposeIfActive()
  }
}
