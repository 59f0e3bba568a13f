/*
 * Implements SongRepository over a song table, per-key feature configs and several preference
 * stores. Song lists are read from the database and zipped with promo feature configs, and each
 * song's lock flags are then set in place before the list is emitted. A BehaviorSubject holds the
 * selected song: it starts with an empty song, unlockSongSource pushes the updated song and
 * clearError pushes the empty song again. purchaseSource syncs packs: it may flush and fetch, then
 * loads the pack list, pairs it with the stored pack hashes and diffs the two to insert or delete
 * songs and folders. Some database failures are only printed, while others reach the caller as
 * stream errors.
 */
package app.chord

import com.badlogic.gdx.Gdx
import com.dradario.guitar.promo.feature.InstagramLanviTecFeature
import com.dradario.guitar.promo.feature.InstagramPromoPopupFeature
import com.dradario.guitar.promo.feature.UnlockByPromoFeature
import app.chords.SongTable
import app.chords3.Provider
import app.chord2.Chord
import app.evmevo.ChordButton
import app.evmevo.EvmeVoSong
import app.evmevo.SongEvent
import app.config.AppConfig
import app.service.Settings2
import app.service.ToggleSettings
import app.service.PageNavigator
import app.service.UnlockStore
import app.service.KeyValueStore
import app.ui3.EvmeVoManager
import app.ui3.PositionProvider
import app.ui3.RxSchedulers
import app.ui3.SongMapper
import app.ui3.ZipExtractor
import chords.ChordRepository
import chords.ChangeListener2
import evmevo.data.GamePack
import evmevo.data.GamePackIndex
import bratazo.LanviTec
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.rxkotlin.zipWith
import io.reactivex.subjects.BehaviorSubject
import json.ConfigDownloader
import app.strumming.SongFlag
import ui.util.CyclicList
import midi.MidiFile
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.TimeUnit

class SongRepositoryImpl(
    private val songDatabase: SongTable,
    private val chordsSource: Provider<List<Chord>>,
    private val packsSource: Provider<GamePackIndex>,
    private val chordsRepo: ChordRepository,
    private val strumsRepo: ChangeListener2<SongFlag>,
    private val settings: Settings2,
    private val purchasePrefs: ToggleSettings,
    private val appConfig: AppConfig,
    private val unlockByRewardPromoPrefs: PageNavigator,
    private val unlockByInstagramPromoPrefs: UnlockStore,
    private val featureProvider: KeyValueStore,
    private val networkPacksResolver: ConfigDownloader
) : SongRepository {

    /**
     * Placeholder song emitted before any selection, and again whenever clearError runs.
     */
    private val emptySong = EvmeVoSong()
    /**
     * BehaviorSubject replays its latest value, so every new subscriber of observeSelectedSong at
     * once gets either the placeholder or the last song pushed.
     */
    private val songSubject = BehaviorSubject.createDefault(emptySong)
    /**
     * Only reset() increments this counter, and observeCatalog passes it to promosForScreen, so
     * each reset changes the promo request.
     */
    private var mutationCount = 0


    /**
     * The page value is cleared by loadSongs through reset() on the same store.
     */
    override fun isSongLocked() = unlockByRewardPromoPrefs.getPage() > 0


    /**
     * fromCallable queries the database on each subscription rather than once; because it emits a
     * single list, each zip emits at most one list.
     */
    override fun observeSongs(): Observable<List<EvmeVoSong>> =
        Observable
            .fromCallable { loadSongList() }
            .zipWith(unlockByPromoFeature()) { songs, unlockAllTillPageEnd ->
                val unlockedAll = hasUnlockedAll()
                // Test mode or a purchase sends every song into the else branch below, which
                // clears its ad and bundle locks.
                val everythingUnlocked = appConfig.isTestMode || unlockedAll
                val songLocked = isSongLocked()
                // the first songs stay free as long as the promo count lasts
                var unlockedSongsCount = unlockAllTillPageEnd.unlockedSongsCount
                // Example: with unlockedSongsCount 3 and nothing fully unlocked, songs 0 to 2 take
                // the else branch and drop the count to 0, and song 3 onward enters the locking
                // branch.
                songs.forEach { song: EvmeVoSong ->
                    when {
                        !everythingUnlocked &&
                                unlockedSongsCount <= 0 -> {
                            if (songLocked) song.isUnlockedByPromo = true
                            if (song.isOnlyInFull) song.isLockedByBundle = true
                            // When ads are locked, a full-only song ends with the ad lock set and
                            // the bundle lock cleared, not both.
                            if (unlockAllTillPageEnd.adsLocked && song.isOnlyInFull) {
                                song.isLockedByBundle = false
                                song.isLockedByAds = true
                            }
                        }
                        else -> {
                            song.isLockedByAds = false
                            song.isLockedByBundle = false
                            unlockedSongsCount--
                        }
                    }
                }
                songs
            }
            .zipWith(instagramPromoFeature()) { songs, feature ->
                feature.positions
                    .filter { it in songs.indices }
                    .forEach { position ->
                        songs[position].also { song: EvmeVoSong ->
                            if (!unlockByInstagramPromoPrefs.isUnlocked(song.id)) {
                                // Songs already unlocked for their id keep whatever Instagram flag
                                // they came with.
                                song.isLockedByInstagram = true
                            }
                        }
                    }
                songs
            }

    private fun instagramPromoFeature(): Observable<InstagramPromoPopupFeature> {
        val ipFeature = InstagramPromoPopupFeature()

        // Any fetch error falls back to a default-constructed feature, so the zip in observeSongs
        // still gets a value to pair.
        return featureProvider
            .get(
                ipFeature.key,
                InstagramPromoPopupFeature::class.java
            ).compose(RxSchedulers.observeSingleTransformer())
            .onErrorReturnItem(InstagramPromoPopupFeature())
    }

    private fun loadSongList(): List<EvmeVoSong> = songDatabase.getSongs(
        appConfig.isEnabled,
        true,
        true
    )

    /**
     * A disabled config is replaced by the default one, so only an enabled config's song count and
     * ad flag affect locking.
     */
    private fun unlockByPromoFeature(): Observable<UnlockByPromoFeature> {
        val unlockFeature = UnlockByPromoFeature()
        return featureProvider
            .get(unlockFeature.key, UnlockByPromoFeature::class.java)
            .compose(RxSchedulers.observeSingleTransformer())
            .onErrorReturnItem(UnlockByPromoFeature())
            .map { if (it.enabled) it else UnlockByPromoFeature() }
    }

    override fun loadSongs() {
        unlockByRewardPromoPrefs.reset()
    }

    override fun observeSelectedSong(): Observable<EvmeVoSong> = songSubject.hide()

    /**
     * When strummings are disabled the filter drops the value and the stream completes empty;
     * strumsRepo is read only when enabled.
     */
    override fun observeStrummingsList(): Observable<List<SongFlag>> = Observable
        .just(settings.isStrummingsEnabled(true))
        .filter { it }
        .flatMap {
            Observable.just(strumsRepo.get())
        }

    override fun chordsOf(song: EvmeVoSong): List<Chord> {
        return EvmeVoManager.matchChords(
            song.chords,
            chordsRepo
        )
    }

    /**
     * Asset songs resolve the MIDI path in internal storage, others in external storage; a read
     * IOException becomes a stream error rather than a thrown exception.
     */
    override fun observeSongHighScore(song: EvmeVoSong): Observable<MidiFile> = Observable
        .just(EvmeVoManager.getMidiPath(song))
        .map {
            if (song.isAsset) Gdx.files.internal(it)
            else Gdx.files.external(it)
        }
        .flatMap {
            try {
                Observable.just(MidiFile(it.read()))
            } catch (e: IOException) {
                Observable.error<MidiFile>(e)
            }
        }

    /**
     * play receives the emitter, so this stream emits whatever events it pushes.
     */
    override fun observeResult(
        midiFile: MidiFile,
        outrunningMillis: Long,
        syncer: PositionProvider
    ): Observable<SongEvent> = Observable
        .create<SongEvent> { pl ->
            EvmeVoManager.play(midiFile, outrunningMillis, pl, syncer)
        }
        .flatMap { event ->

            if (event is ChordButton) {

                // Example: with outrunningMillis 300, a ChordButton emitted at time t comes out at
                // t+300, while other events pass straight through, so the two kinds can arrive out
                // of their original order.
                Observable.just<SongEvent>(event).delay(
                    outrunningMillis,
                    TimeUnit.MILLISECONDS
                )
            } else {

                Observable.just(event)
            }
        }

    override fun saveScore(
        songId: Int,
        highScore: Int,
        maxScore: Int
    ) {
        // An SQLException is printed only, so the caller cannot tell whether the score was saved.
        try {
            songDatabase.updateScore(songId, highScore, maxScore)
        } catch (ex: SQLException) {
            ex.printStackTrace()
        }
    }

    override fun refresh() {
        EvmeVoManager.resume()
    }


    override fun hasPendingResult(): Boolean = settings.hasPendingResult()

    /**
     * The action runs on subscribe: the database row first, then the in-memory flags, then the
     * push to the subject; if unlockSong throws, the flags stay unchanged and the Completable
     * errors.
     */
    override fun unlockSongSource(song: EvmeVoSong): Completable = Completable.fromAction {
        songDatabase.unlockSong(song.id)
        song.isOnlyInFull = false
        song.isLockedByAds = false
        songSubject.onNext(song)
    }

    override fun songTitle(song: EvmeVoSong): String = EvmeVoManager.getMp3Path(song)

    override fun isSongUnlocked(song: EvmeVoSong): Boolean =
        song == emptySong

    /**
     * markPlayed runs before the flags change, so an SQLException leaves the song untouched and is
     * emitted as an error.
     */
    override fun selectSong(song: EvmeVoSong): Observable<EvmeVoSong> = Observable
        .just(song)
        .map { it.id }
        .flatMap { id ->
            try {
                songDatabase.markPlayed(id)
                song.isPlayed = true
                song.isNew = false
                Observable.just(song)
            } catch (e: SQLException) {
                Observable.error<EvmeVoSong>(e)
            }
        }

    /**
     * The Instagram unlock is recorded only after unlockSongSource completes without error.
     */
    override fun songFileSource(song: EvmeVoSong): Completable = unlockSongSource(song)
        .doOnComplete { unlockByInstagramPromoPrefs.setUnlocked(song.id, true) }

    override fun clearSelection() {
        settings.setSelectionCleared(true)
    }

    /**
     * hasPacks is read when this method is called, not per subscription; the rxkotlin zipWith
     * yields a Pair that the next step destructures.
     */
    override fun observeCatalog(): Observable<CyclicList<LanviTec>> = Observable
        .just(settings.hasPacks())
        .zipWith(instagramLanviTecFeature())
        .map { (hasPacks, instagramFeature) ->
            val promos = if (hasPacks) {
                LanviTec
                    .promosForScreen(
                        LanviTec.ScreenType.CHORDS_GAME,
                        mutationCount
                    )
            } else {
                // Without packs, solo promos are used and marked as shown as a side effect of this
                // mapping.
                settings.setSoloPromoShown(true)
                LanviTec.getSoloPromos()
            }
            // Removing the Instagram entry from the list hides that promo when its feature is
            // disabled.
            if (!instagramFeature.enabled) promos - LanviTec.Instagram else promos
        }
        .map { CyclicList(it) }

    /**
     * Unlike the other feature lookups, no scheduler transformer is applied here; errors still
     * fall back to a default feature.
     */
    private fun instagramLanviTecFeature() = featureProvider
        .get(
            InstagramLanviTecFeature().key,
            InstagramLanviTecFeature::class.java
        ).onErrorReturnItem(InstagramLanviTecFeature())

    /**
     * The loading flag is read once, when this method is called.
     */
    override fun observeLoading(): Observable<Boolean> = Observable.just(settings.isLoading())

    override fun observeError(): Observable<String> = featureProvider
        .get(
            InstagramPromoPopupFeature().key,
            InstagramPromoPopupFeature::class.java
        )
        .onErrorReturnItem(InstagramPromoPopupFeature())
        .map { instFeature -> instFeature.instagramId }

    override fun clearError() {
        songSubject.onNext(emptySong)
    }

    override fun setOpened(opened: Boolean) {
        settings.setOpened(opened)
    }

    override fun hasUnlockedAll(): Boolean = purchasePrefs.isEnabled()

    override fun observeChordList(): Observable<List<Chord>> = Observable.just(chordsSource.get())
    override fun reset() {
        mutationCount++
    }

    /**
     * Emits the stored non-tutorial pack hashes once and completes; an SQLException is forwarded
     * as an error.
     */
    fun songHashes(): Observable<Collection<String>> = Observable
        .create<Collection<String>> { pl: ObservableEmitter<Collection<String>> ->
            try {
                pl.onNext(
                    songDatabase
                        .getNonTutorialHashes()
                )
                pl.onComplete()
            } catch (ex: SQLException) {
                pl.onError(ex)
            }
        }


    fun loadPacks(): Observable<List<GamePack>> = Observable
        .create<List<GamePack>> { pl: ObservableEmitter<List<GamePack>> ->
            try {
                // A null packs list is reported as a NullPointerException error, and any exception
                // thrown while fetching is printed and forwarded.
                packsSource
                    .get()
                    .packs
                    ?.let(pl::onNext)
                    ?: pl.onError(NullPointerException())
            } catch (ex: Exception) {
                ex.printStackTrace()
                pl.onError(ex)
            }
        }


    /**
     * Example: hash ab12 extracts ab12.zip into the packs folder under ab12, then deletes the zip;
     * if unzip throws an IOException the zip is kept and the error is emitted.
     */
    override fun songByHash(hash: String): Completable = Completable
        .create { emitter: CompletableEmitter ->
            try {
                val zipFileName = "$hash.zip"
                val destination = "${EvmeVoManager.getPacksDir()}${File.separator}$hash"
                ZipExtractor.unzip(zipFileName, destination)
                Gdx.files.external(zipFileName).delete()

                emitter.onComplete()
            } catch (ex: IOException) {
                ex.printStackTrace()
                emitter.onError(ex)
            }
        }


    /**
     * Removes downloaded songs before a fresh fetch; SQL errors are printed and otherwise ignored.
     */
    private fun flushDatabase() {
        try {
            songDatabase.deleteDownloaded()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        }
    }

    // removes songs of packs no longer listed and stores songs of newly listed packs
    private fun updateSongList(
        packs: List<GamePack>,
        hashes: Collection<String>
    ) {
        // Example: stored hashes {a, b} and listed packs [b, c] give newPacks [c] and toDelete
        // [a]; a's rows and folder are removed, c's songs are built and inserted, and b is left as
        // it is.
        packs.map { it.hash }.let { newHashes ->

            packs
                .filter { it.hash !in hashes }
                .let { newPacks: List<GamePack> ->
                    val toDelete = hashes.filter { it !in newHashes }.toTypedArray()
                    if (toDelete.isNotEmpty()) {
                        deleteSongs(*toDelete)
                        deleteDirectories(*toDelete)
                    }
                    if (newPacks.isNotEmpty()) {
                        insertSongs(*SongMapper.buildSongs(newPacks).toTypedArray())
                    }
                }
        }
    }

    /**
     * Insert failures are printed only, so a pack can end up with a folder but no rows.
     */
    fun insertSongs(vararg songs: EvmeVoSong) {
        try {
            songDatabase.insertSongs(*songs)
        } catch (ex: SQLException) {
            ex.printStackTrace()
        }
    }

    fun deleteSongs(vararg hashes: String) {
        try {
            songDatabase.deleteByHashes(*hashes)
        } catch (ex: SQLException) {
            ex.printStackTrace()
        }
    }

    /**
     * Each hash maps to its own folder in external storage under the packs folder, which is
     * deleted with its contents.
     */
    fun deleteDirectories(vararg hashes: String) {
        for (hash in hashes) {
            val directory = "${EvmeVoManager.getPacksDir()}${File.separator}$hash"
            Gdx.files.external(directory).deleteDirectory()
        }
    }

    override fun purchaseSource(): Completable = Completable
        .create { pl ->
            if (networkPacksResolver.isLoaded) {
                flushDatabase()
                networkPacksResolver.fetch()
            }
            pl.onComplete()
        }
        .andThen(loadPacks())
        .zipWith(songHashes()) { morePacksToDownload, downloadedMidiPacks ->
            morePacksToDownload to downloadedMidiPacks
        }
        .flatMapCompletable { (packs, hashes) ->
            updateSongList(packs, hashes)
            Completable.complete()
        }

}
