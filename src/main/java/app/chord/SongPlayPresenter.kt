/*
 * Drives a chord-strumming game screen. It loads songs and promo entries into the view, downloads
 * songs not yet on disk, plays a song through one of two audio players, and turns player events
 * into view updates and score steps. A busy flag blocks overlapping user actions: selections and
 * next-song requests set it, and starting playback, download finish or fail actions, or screen
 * resets clear it. PlaybackState carries the current song, file, chord list and finished result
 * between calls, and is wiped on each playSong and each song list emission. The player's
 * completion callback builds, stores and shows the result, which attachGameScreen shows again on
 * reattach.
 */
package app.chord

import analytics4.Analyst
import analytics4.EvmeVoTracker
import app.audio.AudioPlayer
import app.audio.SoundPlayer
import app.chord.ui2.ChordLineFactory.LineType
import app.chord2.Chord
import app.evmevo.ChordButton
import app.evmevo.EvmeVoResult
import app.evmevo.EvmeVoSong
import app.evmevo.DefaultChord
import app.evmevo.Highlightable
import app.evmevo.StringNote
import app.evmevo.StrumDirection
import app.config.AppConfig
import app.download.HttpDownloader
import errors.InvalidEntryException
import app.presenter.PresenterSelector
import app.scheduler.GdxDispatchers
import app.ui3.EvmeVoManager
import app.ui3.disposeIfActive
import app.ui3.observeCompletable
import app.ui3.observeObservable
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import lanvitec.placement.LanviTecListener
import bratazo.AppSong
import bratazo.LanviTec
import bratazo.Identifiable
import bratazo.SongItem
import guitar.SettingsModel
import io.reactivex.rxkotlin.zipWith
import io.reactivex.rxkotlin.subscribeBy
import json.ConfigDownloader
import promo3.LocalizedPromoApp
import promo5.PromoPlacement
import promo5.launchLanviTec

class SongPlayPresenter(
    private val model: SongRepository,
    private val soundPlayer: SoundPlayer,
    private val internalMusicPlayer: AudioPlayer,
    private val externalMusicPlayer: AudioPlayer,
    private val appConfig: AppConfig,
    private val resolver: PromoView,
    private val networkPrefs: ConfigDownloader,
    private val lanviTec: LanviTecListener,
    analyst: Analyst,
) : GamePresenter {

    private var downloadManager: PresenterSelector? = null
    private var view: GameScreen? = null
    /**
     * Set true by loadSongList and false by playSong and onDestroy; skipTutorial resets the screen
     * only while it is true.
     */
    private var paused = false
    private var playSubscription: io.reactivex.disposables.Disposable? = null
    private var loadingSubscription: io.reactivex.disposables.Disposable? = null
    private var savedPosition = 0f
    /**
     * Guards against re-entrant actions: most public handlers return early while it is true, so a
     * second tap during a selection or download is ignored.
     */
    private var busy = false
    /**
     * Set by selectSongById and consumed once by unlock, which unlocks it through the download
     * manager and then clears it.
     */
    private var pendingSong: EvmeVoSong? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Holds a copy of the latest song list emission, which nextSong and the hash lookups search;
     * it stays empty until loadSongList receives songs.
     */
    private val songs = mutableListOf<EvmeVoSong>()
    private val progressTracker = ChordScore()
    private val songAnalytics = EvmeVoTracker(analyst, model)
    private var playbackState = PlaybackState()

    /**
     * Rebuilds per-view state on every attach. A result stored in playbackState means the last
     * song finished before the view went away, so the result screen is shown again instead of the
     * start screen.
     */
    override fun attachGameScreen(view: GameScreen) {
        this.view = view
        downloadManager = PresenterSelector(songAnalytics, model, view, this, resolver)
        busy = false
        observeSongs()
        val result = playbackState.result
        if (result != null) {
            bindPlaybackResult(result)
        } else {
            view.hideChordList()
            // With a pending result, this waits for the selected song: a downloaded song plays at
            // once, and otherwise the song list is reloaded and rebound. Only songs for which
            // isSongUnlocked is false reach the subscriber.
            if (model.hasPendingResult()) {
                disposables.add(
                    model.observeSelectedSong()
                        .filter { !model.isSongUnlocked(it) }
                        .observeObservable()
                        .subscribeBy {
                            val unlocked = model.isSongUnlocked(it)
                            if (it.isDownloaded && !unlocked) {
                                view.hideChordList()
                                playSong(it)
                            } else {
                                loadSongList()
                                bindSongList()
                            }
                            if (!unlocked) {
                                model.clearError()
                            }
                        }
                )
            } else {
                view.showStartScreen()
                model.setOpened(true)
            }
        }
    }

    /**
     * Clears busy without touching the view, so the next selectItem or onNext call is accepted
     * again.
     */
    override fun lock() {
        busy = false
    }

    /**
     * Returns to the song list from any state. The player is stopped using the current
     * playbackState before loadSongList's emission resets it; an empty path is passed when no file
     * was loaded.
     */
    override fun startGame() {
        busy = false
        playSubscription?.disposeIfActive()
        model.refresh()
        playbackState.song?.let { getPlayerFor(it)?.stop(playbackState.file?.path() ?: "") }
        resetView()
        bindSongList()
        loadSongList()
        progressTracker.reset()
    }

    override fun unlock() {
        disposables.add(
            io.reactivex.Completable.fromAction {
                pendingSong?.let {
                    downloadManager?.select(it)?.unlock()
                    pendingSong = null
                }
            }
                .observeOn(GdxDispatchers)
                .subscribe {}
        )
    }

    override fun selectItem(item: Identifiable) {
        // Set before dispatch. For AppSong, handleOtherItem clears it, for ReviewUs through its callbacks.
        if (busy) return
        busy = true
        when (item) {
            is SongItem -> {
                // playIfAllowed plays the song itself only when the model is locked and the song
                // has a lock flag; otherwise it returns false and playSong runs here, so the song
                // plays once either way.
                val playableSong = item.findSongForEntry()
                if (!playIfAllowed(playableSong)) {
                    playSong(item.findSongForItem())
                }
                return
            }

            is AppSong -> {
                handleOtherItem(item)
                return
            }

            else -> throw InvalidEntryException()
        }
    }

    override fun resumeGame() {

    }

    override fun onStop() {
        if (busy) return
        view?.pauseView()
        view?.showStartScreen()
    }

    /**
     * Acts only when a view is attached and paused is true, as it is after loadSongList; it then
     * runs the same reset as onDestroy.
     */
    override fun skipTutorial() {
        view?.let {
            if (paused) {
                onDestroy()
            }
        }
    }

    /**
     * Returns playback progress as a percentage of the file duration, so position 30 of duration
     * 120 gives 25. The inner return exits with 0 when no file is loaded, and a missing player
     * counts as position 0.
     */
    override fun getDuration(): Float {
            return playbackState.song?.let { song ->
                val fileDuration = playbackState.duration
                val path = playbackState.file?.path() ?: return 0f
                val currentPosition = getPlayerFor(song)?.getPosition(path) ?: 0f
                return currentPosition / fileDuration * 100f
            } ?: 0f
        }

    /**
     * Only SongItem is handled; other items are ignored. When playIfAllowed does not play the
     * song, shareable items refresh the screen, playable or lyric items go through selectById, and
     * the rest fall back to selectItem.
     */
    override fun accept(item: Identifiable) {
        when (item) {
            is SongItem -> {
                val playableSong = item.findSongForEntry()
                if (!playIfAllowed(playableSong)) {
                    if (item.isShareable) {
                        refresh()
                    } else if (item.isPlayable || item.hasLyrics) {
                        selectById(item.songId)
                    } else {
                        selectItem(item)
                    }
                }
            }
        }
    }

    /**
     * first throws NoSuchElementException when no song in the current list has the item's songId.
     */
    private fun SongItem.findSongForEntry(): EvmeVoSong {
        return songs.first { it.hash == this.songId }
    }

    override fun refresh() {
        view?.postDelayed({ updateUi() })
    }

    override fun selectById(id: String) {
        // selectSongById sets playbackState.song before calling onReady, so loadData sees the
        // selected song. onReady is skipped when busy, when no view is attached, or when the promo
        // view is not shown.
        selectSongById(id) {
            playbackState.song?.let {
                downloadManager?.select(it)?.loadData()
            }
        }
    }

    /**
     * Tears down in order: the player is stopped while playbackState still names the file, then
     * subscriptions are cleared, and the view is reset and dropped. playSubscription is disposed
     * separately because it is not held in disposables.
     */
    override fun detach() {
        model.refresh()
        playbackState.song?.let {
            getPlayerFor(it)?.stop(playbackState.file?.path().orEmpty())
        }
        playSubscription?.disposeIfActive()
        disposables.clear()
        resetView()
        progressTracker.reset()
        downloadManager?.release()
        view = null
    }

    /**
     * Selects the song after the current one, wrapping to the first; nothing happens when the list
     * is empty.
     */
    override fun onWatchAd() {
        if (busy) return
        songAnalytics.logUnlockAction()
        val EvmeVoSong = nextSong()
        EvmeVoSong?.let { selectById(EvmeVoSong.hash) }
    }

    override fun onStart() {
        if (busy) return
        songAnalytics.logUpgradeSonglistClick()
        view?.postDelayed({ updateUi() })
    }

    /**
     * The parameter shadows the repository field, so model here is the SettingsModel; disabled
     * settings change nothing.
     */
    override fun setSettings(model: SettingsModel) {
        if (model.enabled) {
            soundPlayer.play(model.soundName)
            view?.selectIndex(model.volume)
        }
    }

    /**
     * Every success is recorded in progressTracker even with no view attached. The shown score is
     * recalculated after each step, and the finish hint appears once the tracker reports
     * completion.
     */
    override fun onSuccess(type: LineType, lastEvent: Boolean, stringNumber: Int) {
        progressTracker.addStep(type)
        view?.let { view ->
            when (type) {
                LineType.LINE_UP, LineType.LINE_DOWN -> {
                    view.clearLine()
                }

                LineType.CIRCLE -> view.highlightString(stringNumber)
                else -> {}
            }
            view.showScore(progressTracker.calculateScore())
            if (progressTracker.isComplete) {
                view.showFinishHint()
            }
        }
    }

    /**
     * A miss marks the line or string in the view, then restarts the tracker's pattern for this
     * line type.
     */
    override fun onFail(type: LineType, stringNumber: Int) {
        when (type) {
            LineType.LINE_UP, LineType.LINE_DOWN -> {
                view?.highlightLine()
            }

            LineType.CIRCLE -> view?.setStringNumber(stringNumber)
            else -> {}
        }
        progressTracker.startPattern(type)
    }

    /**
     * Ignored while busy. paused is cleared at once, while the five view resets are posted
     * together to run later.
     */
    override fun onDestroy() {
        if (busy) return
        paused = false
        view?.let {
            it.postDelayed({
                it.showChordButtons()
                it.resetProgress()
                it.hideScore()
                it.clearChordDisplay()
                it.refreshView()
            })
        }
    }

    /**
     * Busy stays true across the download. The send runnable clears it before playing, and the
     * fail action clears it without playing.
     */
    override fun onNext() {
        if (busy) return
        songAnalytics.logNextAction()
        val nextSong = nextSong()
        nextSong?.let { nextSong ->
            busy = true
            val send = Runnable {
                view?.hideResult()
                busy = false
                if (!playIfAllowed(nextSong)) {
                    playSong(nextSong)
                }
            }
            // When the promo view is not shown, downloadSong runs neither action; it clears busy
            // itself and dismisses the promo view.
            if (!nextSong.isDownloaded) {
                downloadSong(nextSong, send, { busy = false })
            } else {
                send.run()
            }
        }
    }

    /**
     * Always reports the back press as handled. Checks run in priority order: a paused view
     * resumes, a playing one resets through onDestroy, an open tutorial closes, and anything else
     * returns to the song list.
     */
    override fun handleBack(): Boolean {
        view?.apply {
            if (isPaused()) {
                resume()
            } else if (isPlaying()) {
                onDestroy()
            } else if (isTutorialShown()) {
                onClose()
            } else {
                startGame()
            }
        }
        return true
    }

    override fun onReplay() {
        if (busy) return
        view?.hideResult()
        songAnalytics.logRestartAction()
        playbackState.song?.let { playSong(it) }
    }

    override fun onList() {
        if (busy) return
        view?.hideResult()
        songAnalytics.logTrackListAction()
        loadSongList()
    }

    /**
     * Clears playbackState first, so a stored result is not shown again on the next attach.
     * refreshView is posted, while the other view calls run immediately.
     */
    override fun onClose() {
        if (busy) return
        playbackState.reset()
        view?.let {
            it.post { it.refreshView() }
            it.showChordButtons()
            it.resetProgress()
            it.hideScore()
            it.clearChordDisplay()
        }
    }

    override fun onPause() {
        disposables.add(model.purchaseSource().observeCompletable().subscribe())
    }

    /**
     * Shows the final result view in place of the result panel when a result is stored; the share
     * action is logged either way.
     */
    override fun onShare() {
        if (busy) return
        view?.apply {
            hideResult()
            playbackState.result?.let { showFinalResult(it) }
        }
        songAnalytics.logSharingAction()
    }

    fun onSongRequested(song: EvmeVoSong) {
        playSong(song)
    }

    override fun updateUi() {
        view?.updateScreen()
    }

    /**
     * busy is taken only when a view is attached, and first throws for an unknown id. The download
     * started here has no finish or fail actions, so busy stays set until lock, startGame,
     * attachGameScreen or playSong clears it. onReady runs right away, not after the download.
     */
    private fun selectSongById(id: String, onReady: () -> Unit) {
        if (busy) {
            return
        }
        val song = songs.first { it.hash == id }
        // A hidden promo view ends the selection here: it is dismissed and busy stays false.
        if (!resolver.isPromoShown) {
            resolver.dismiss()
            return
        }
        view?.let { view ->
            busy = true
            savedPosition = view.getSpeed()
            pendingSong = song
            playbackState.song = song
            if (!song.isDownloaded) {
                downloadSong(song)
            }
            onReady()
        }
    }

    private fun downloadSong(song: EvmeVoSong, finishAction: Runnable? = null, failAction: Runnable? = null) {
        if (resolver.isPromoShown) {
            view?.run {
                if (isPlaying()) {
                    updateSongHash(song.hash)
                    showHashLoading(song.hash)
                } else {
                    showWaiting()
                    hideWaiting()
                }
            }
            // Only the last URL segment is kept and appended to the configured base URL: a song
            // url ending in /pop/track.zip fetches networkPrefs.url plus track.zip, saved as the
            // song hash with .zip.
            val path = song.url.split("/").last()
            HttpDownloader.downloadToFile(
                url = "${networkPrefs.url}$path",
                path = "${song.hash}.zip",
                callback = DownloadCallback(view, model, song, resolver, finishAction, failAction)
            )
        } else {
            // Neither action runs on this path, so busy is cleared here for callers waiting on
            // them.
            busy = false
            resolver.dismiss()
        }
    }

    private fun observeSongs() {
        disposables.add(
            model.observeStrummingsList().subscribe {
                // Each strumming item is attached to soundPlayer before the list reaches the view.
                it.forEach { it.attachTo(soundPlayer) }
                view?.showStrummingList(it)
            }
        )
    }

    /**
     * Reports one song's download to the view and runs the caller's finish or fail action. It
     * keeps the view passed at creation, so a later detach or reattach of the presenter does not
     * change which view it updates.
     */
    private class DownloadCallback(
        private val view: GameScreen?,
        private val model: SongRepository,
        private val song: EvmeVoSong,
        private val resolver: PromoView,
        private val finishAction: Runnable?,
        private val failAction: Runnable?,
    ) : HttpDownloader.FileDownloadCallback {
        /**
         * When the downloader calls onStart, the song is looked up by hash. Completion shows the
         * result and runs finishAction, while an error goes to onFailure.
         */
        override fun onStart() {
            model.songByHash(song.hash)
                .observeCompletable()
                .subscribe({
                    showDownloadResult(song.hash)
                    finishAction?.run()
                }) { error -> onFailure(error) }
        }

        /**
         * Also reached from onStart's error path; in both cases failAction runs and the promo view
         * is dismissed.
         */
        override fun onFailure(error: Throwable) {
            error.printStackTrace()
            showDownloadResult(song.hash)
            failAction?.run()
            resolver.dismiss()
        }

        /**
         * Progress goes to the song's row while playing and to the score display otherwise.
         */
        override fun onProgress(percent: Int) {
            view?.run {
                if (isPlaying()) {
                    showSongPercent(song.hash, percent)
                } else {
                    setScore(percent)
                }
            }
        }

        /**
         * Shared by success and failure: a playing view shows the song's unlock and hash state,
         * and otherwise loading is hidden and a retry is offered.
         */
        private fun showDownloadResult(hash: String) {
            view?.let {
                if (it.isPlaying()) {
                    it.showUnlockHash(hash)
                    it.showSongHash(hash)
                } else {
                    it.hideHashLoading()
                    it.showRetry()
                }
            }
        }
    }

    /**
     * Every path first drops the previous play subscription and wipes playbackState, including any
     * stored result. An undownloaded song is downloaded, and playSong is called again from the
     * finish action. A downloaded song gets its chord list and file, a fresh view and a player
     * subscription.
     */
    override fun playSong(song: EvmeVoSong) {
        playSubscription.disposeIfActive()
        playbackState.reset()
        if (!song.isDownloaded) {
            downloadSong(song, { busy = false; playSong(song) }, { busy = false })
        } else {
            busy = false
            paused = false
            val chordList = model.chordsOf(song)
            val fileName = model.songTitle(song)
            playbackState.songList = chordList
            // Asset songs are read from internal storage, and getPlayerFor uses the same isAsset
            // test, so file location and player match.
            playbackState.file = if (song.isAsset) {
                Gdx.files.internal(fileName)
            } else {
                Gdx.files.external(fileName)
            }
            view?.run {
                setListener(this@SongPlayPresenter)
                pauseView()
                showChordList(chordList)
                clearSongs()
                hideScore()
                resetProgress()
                resetSong()
                resetStrings()
                resetCircles()
                start()
                showScore(0)
            }
            // playbackState.song is still null at this point; startPlayback sets it.
            subscribeToPlayer(song)
        }
    }

    private fun bindPlaybackResult(result: EvmeVoResult) {
        resetView()
        bindSongList()
        view?.run {
            clearSongs()
            resetChords()
            clearHighlights()
            hideChordList()
            showResult(result)
        }
    }

    /**
     * This is the player's completion callback. The result must be built before
     * progressTracker.reset, because it reads the tracker's scores, and while playbackState.song
     * is still set. The result is stored so attachGameScreen can show it again.
     */
    private fun beginPlayback() {
        busy = false
        val result = buildPlaybackState()
        playbackState.result = result
        progressTracker.reset()
        stopPlayer()
        EvmeVoManager.resume()
        playSubscription?.disposeIfActive()
        bindPlaybackResult(result)
        playbackState.song?.let {
            disposables.add(
                model.selectSong(it)
                    .subscribe { songAnalytics.logSongFinish(it, result) }
            )
        }
    }

    /**
     * Throws IllegalStateException when no song is current. With an old score of 80, a score of 95
     * is saved and becomes the highscore with isHighscore true; a score of 70 keeps 80 and saves
     * nothing.
     */
    private fun buildPlaybackState(): EvmeVoResult {
        val song = checkNotNull(playbackState.song)
        val oldHighScore = song.highScore
        val maxScore = progressTracker.getScore()
        val score = progressTracker.calculateScore()
        val newScore = score > oldHighScore
        val highScore = if (newScore) score else oldHighScore
        if (newScore) {
            model.saveScore(song.id, score, maxScore)
            song.highScore = highScore
        }
        val nextSong = nextSong()
        // Elvis binds tighter than &&, so the value is true only when a next song exists, it is
        // locked by ads, and the model reports isSongLocked false.
        val unlocked = nextSong?.isLockedByAds ?: false && !model.isSongLocked()
        val starsCount = StarCalculator.starRating(score, maxScore)
        return EvmeVoResult(
            title = song.title,
            score = score,
            starsCount = starsCount,
            highscore = highScore,
            isHighscore = newScore,
            isNextLocked = unlocked,
        )
    }

    /**
     * A song with any of the three lock flags is played anyway after an unlock request is
     * subscribed. A true return tells the caller not to play it again.
     */
    private fun tryPlaySong(song: EvmeVoSong): Boolean {
        val locked = (song.isLockedByAds || song.isLockedByBundle || song.isOnlyInFull)
        if (locked) {
            model.loadSongs()
            disposables.add(model.unlockSongSource(song).subscribeBy(::printError))
            playSong(song)
        }
        return locked
    }

    private fun playIfAllowed(song: EvmeVoSong): Boolean {
        // Consulted only while the model reports locked; otherwise false lets the caller play the
        // song its usual way.
        return if (model.isSongLocked()) {
            return tryPlaySong(song)
        } else {
            false
        }
    }

    /**
     * Wraps around: with three songs and the current one at index 2, index 3 is out of range, so
     * the first song is returned. A current song missing from the list gives indexOf -1, which
     * also yields the first song; an empty list gives null.
     */
    private fun nextSong(): EvmeVoSong? {
        val currentIndex = songs.indexOf(playbackState.song)
        var nextIndex = currentIndex + 1
        if (nextIndex !in songs.indices) {
            nextIndex = 0
        }
        if (songs.isEmpty()) {
            return null
        }
        return songs[nextIndex]
    }

    private fun printError(error: Throwable?) {
        error?.printStackTrace()
    }

    /**
     * Requires playbackState.file to be set first, as playSong does. Replaces the loading logger,
     * loads the file into the matching player, starts it and subscribes to the chord event stream.
     */
    private fun subscribeToPlayer(song: EvmeVoSong) {
        // CompositeDisposable.remove also disposes the old subscription, so only one loading
        // logger stays active.
        loadingSubscription?.let { disposables.remove(it) }
        disposables.add(
            model.observeLoading()
                .observeObservable()
                .subscribe { loading ->
                    val newSong = !song.isPlayed && songs.count { !it.isPlayed } == 1
                    songAnalytics.logSongStart(song, loading, newSong)
                }
                .also { loadingSubscription = it }
        )

        val file = checkNotNull(playbackState.file)
        val player = checkNotNull(getPlayerFor(song))
        val path = file.path()
        player.dispose()
        player.load(path, file.type() == Files.FileType.Internal)
        startPlayback(song)
        val positionProvider = PlaybackPositionProvider(player, path)
        // Built from the song's high score, the transition delay and the player position. It is
        // kept in playSubscription rather than disposables, and disposed on each replay, finish or
        // reset. DefaultChord and non-Highlightable values are dropped.
        playSubscription = model.observeSongHighScore(song)
            .flatMap { model.observeResult(it, computeTransitionDelay(), positionProvider) }
            .observeObservable()
            .subscribeBy(::printError) { value ->
                if (value !is DefaultChord) {
                    when (value) {
                        is Highlightable -> handlePlayerEvent(value)
                    }
                }
            }
    }

    /**
     * The callback passed to play ends the song through beginPlayback. The song, ready flag and
     * duration are recorded right after play, and a missing player leaves duration 0.
     */
    private fun startPlayback(song: EvmeVoSong) {
        val path = checkNotNull(playbackState.file?.path())
        getPlayerFor(song)?.play(checkNotNull(playbackState.file).path()) {
            beginPlayback()
        }
        getPlayerFor(song)?.setVolume(path, 0.2f)
        playbackState.song = song
        playbackState.ready = true
        playbackState.duration = getPlayerFor(song)?.getDuration(path) ?: 0f
    }

    /**
     * A null song gives null, so stop calls are skipped when nothing is current.
     */
    private fun getPlayerFor(song: EvmeVoSong?): AudioPlayer? {
        if (song == null) {
            return null
        }
        return if (song.isAsset) internalMusicPlayer else externalMusicPlayer
    }

    private fun stopPlayer() {
        val file = playbackState.file ?: return
        val player = getPlayerFor(playbackState.song)
        val path = file.path()
        player?.stop(path)
    }

    /**
     * Delay passed to observeResult; the forced-dialog config selects the longer value.
     */
    private fun computeTransitionDelay(): Long {
        return if (appConfig.isForceDialog) 2500L else 1480L
    }

    private fun handlePlayerEvent(event: Highlightable) {
        when (event) {
            is ChordButton -> {
                // getOrNull skips the display when chordNumber is outside the current chord list,
                // but the random chord sound still plays.
                playbackState.songList?.getOrNull(event.chordNumber)?.let {
                    view?.showChord(it)
                }
                ChordRandomizer.playRandomChord(soundPlayer)
            }

            is StrumDirection -> {
                // Any direction other than CHORD_DOWN is shown as an up strum.
                if (event == StrumDirection.CHORD_DOWN) {
                    view?.showChordDownPlay()
                } else {
                    view?.showChordUpPlay()
                }
            }

            is StringNote -> {
                view?.showNotePlay(event.stringNumber)
            }
        }
    }

    /**
     * Puts the view into its idle state with progress 0; with no view attached nothing happens.
     */
    private fun resetView() {
        view?.let {
            it.stop()
            it.clearChordDisplay()
            it.hideSongList()
            it.hideStrumming()
            it.hideUnlock()
            it.hideTutorial()
            it.setProgress(0f)
        }
    }

    /**
     * busy is cleared here for all items except ReviewUs, which clears it only through its
     * callbacks.
     */
    private fun handleOtherItem(it: AppSong) {
        // Only LocalizedPromoApp entries act; any other AppSong just clears busy.
        if (it is LocalizedPromoApp) {
            if (it.wrapped is LanviTec.Instagram) {
                songAnalytics.logInstagramClick()
                // Each Instagram tap adds another subscription that forwards model errors to the
                // promo view until detach.
                disposables.add(
                    model.observeError().observeObservable()
                        .subscribeBy { resolver.onAccountSelected(it) }
                )
                busy = false
            } else if (it.wrapped is LanviTec.ReviewUs) {
                resolver.showPromoOnce(
                    onPromoAgreed = { busy = false },
                    onPromoRefused = { busy = false }
                )
            } else {
                // Other promo apps are opened from their store URL and app id with the songbook
                // placement.
                lanviTec.launchLanviTec(
                    it.wrapped.storeUrl(),
                    it.wrapped.getAppId(),
                    PromoPlacement.SONGBOOK,
                )
                busy = false
            }
        } else {
            busy = false
        }
    }

    private fun SongItem.findSongForItem(): EvmeVoSong {
        return songs.first { it.hash == this.songId }
    }

    /**
     * Every songs emission wipes playbackState and replaces songs, so nextSong starts over from
     * the first song afterwards. zipWith pairs the nth songs emission with the nth catalog
     * emission, and ItemListMapper interleaves promo entries into each pair.
     */
    private fun loadSongList() {
        paused = true
        view?.run {
            clearSongs()
            resetChords()
            clearHighlights()
            hideChordList()
        }
        disposables.add(
            model.observeSongs()
                .observeObservable()
                .doOnNext {
                    playbackState.reset()
                    songs.clear()
                    songs.addAll(it)
                }
                .zipWith(model.observeCatalog())
                .map(ItemListMapper)
                .subscribe {
                    // Promos are shown unless the app runs in test mode or everything is unlocked.
                    val shouldAddPromos = !appConfig.isTestMode && !model.hasUnlockedAll()
                    view?.showSongs(it, shouldAddPromos)
                    model.reset()
                }
        )
    }

    private fun bindSongList() {
        // Each call adds another chord list subscription; they are cleared only in detach.
        disposables.add(
            model.observeChordList().observeObservable().subscribe { view?.showChordList(it) }
        )
    }

    /**
     * Holds per-song state shared by the playback methods; reset returns every field to its empty
     * value.
     */
    private class PlaybackState {
        /**
         * Only song is volatile; the other fields have no cross-thread visibility guarantee.
         */
        @Volatile
        var song: EvmeVoSong? = null
        var ready = false
        var duration = 0f
        private var position = 0f
        var songList: List<Chord>? = null
        var file: FileHandle? = null
        var result: EvmeVoResult? = null

        fun reset() {
            song = null
            ready = false
            position = 0f
            duration = 0f
            songList = null
            file = null
            result = null
        }
    }
}
