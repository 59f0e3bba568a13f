package app.chord

import app.chord2.Chord
import app.evmevo.EvmeVoSong
import app.evmevo.SongEvent
import app.midi.MidiFile
import app.strumming.SongFlag
import app.ui3.PositionProvider
import bratazo.LanviTec
import mk.a_2
import mk.k_2
import ui.util.CyclicList

/**
 * Song selection, unlock state, scores and catalog data for the game screens.
 */
interface SongRepository {
    fun selectSong(song: EvmeVoSong): k_2<EvmeVoSong>
    fun refresh()
    /**
     * The score is stored together with its maximum, which star ratings need.
     */
    fun saveScore(songId: Int, highScore: Int, maxScore: Int)
    fun hasUnlockedAll(): Boolean
    fun isSongUnlocked(song: EvmeVoSong): Boolean
    fun observeSongHighScore(song: EvmeVoSong): k_2<MidiFile>
    /**
     * Per-song file, unlock and hash lookups return a_2, while observations return k_2.
     */
    fun songFileSource(song: EvmeVoSong): a_2
    fun observeStrummingsList(): k_2<List<SongFlag>>
    fun chordsOf(song: EvmeVoSong): List<Chord>
    fun isSongLocked(): Boolean
    fun songTitle(song: EvmeVoSong): String
    fun observeSelectedSong(): k_2<EvmeVoSong>
    fun unlockSongSource(song: EvmeVoSong): a_2
    fun songByHash(hash: String): a_2
    /**
     * The result stream depends on the MIDI file, a lead time in milliseconds and a playback
     * position source.
     */
    fun observeResult(
        midiFile: MidiFile,
        outrunningMillis: Long,
        syncer: PositionProvider
    ): k_2<SongEvent>
    fun clearSelection()
    fun observeChordList(): k_2<List<Chord>>
    fun observeSongs(): k_2<List<EvmeVoSong>>
    fun observeCatalog(): k_2<CyclicList<LanviTec>>
    fun observeLoading(): k_2<Boolean>
    fun observeError(): k_2<String>
    fun hasPendingResult(): Boolean
    fun purchaseSource(): a_2
    fun clearError()
    fun reset()
    fun setOpened(opened: Boolean)
    fun loadSongs()
}
