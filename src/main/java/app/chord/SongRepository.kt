/*
 * Contract for the song catalog and its state: selecting and looking up songs, lock and unlock
 * checks, purchase, saved scores, and playback results. Song lists, the selected song, the
 * catalog, loading and errors are exposed as Observables. refresh, reset, clearSelection,
 * clearError, setOpened and loadSongs change repository state without returning a result.
 */
package app.chord

import app.chord2.Chord
import app.evmevo.EvmeVoSong
import app.evmevo.SongEvent
import midi.MidiFile
import app.strumming.SongFlag
import app.ui3.PositionProvider
import bratazo.LanviTec
import io.reactivex.Completable
import io.reactivex.Observable
import ui.util.CyclicList

interface SongRepository {
    fun selectSong(song: EvmeVoSong): Observable<EvmeVoSong>
    fun refresh()
    fun saveScore(songId: Int, highScore: Int, maxScore: Int)
    /**
     * hasUnlockedAll and isSongLocked take no song, while isSongUnlocked checks one given song.
     */
    fun hasUnlockedAll(): Boolean
    fun isSongUnlocked(song: EvmeVoSong): Boolean
    fun observeSongHighScore(song: EvmeVoSong): Observable<MidiFile>
    /**
     * Per-song file, unlock and hash lookups return Completable, while observations return Observable.
     */
    fun songFileSource(song: EvmeVoSong): Completable
    fun observeStrummingsList(): Observable<List<SongFlag>>
    fun chordsOf(song: EvmeVoSong): List<Chord>
    fun isSongLocked(): Boolean
    fun songTitle(song: EvmeVoSong): String
    fun observeSelectedSong(): Observable<EvmeVoSong>
    fun unlockSongSource(song: EvmeVoSong): Completable
    fun songByHash(hash: String): Completable
    /**
     * Builds a stream of SongEvent from a MidiFile, a millisecond offset and a PositionProvider.
     */
    fun observeResult(
        midiFile: MidiFile,
        outrunningMillis: Long,
        syncer: PositionProvider
    ): Observable<SongEvent>
    fun clearSelection()
    fun observeChordList(): Observable<List<Chord>>
    fun observeSongs(): Observable<List<EvmeVoSong>>
    /**
     * The catalog comes as a CyclicList of LanviTec rather than a plain List.
     */
    fun observeCatalog(): Observable<CyclicList<LanviTec>>
    fun observeLoading(): Observable<Boolean>
    fun observeError(): Observable<String>
    fun hasPendingResult(): Boolean
    fun purchaseSource(): Completable
    fun clearError()
    fun reset()
    fun setOpened(opened: Boolean)
    fun loadSongs()
}
