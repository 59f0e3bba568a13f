package app.chord

import app.chord2.Chord
import app.strumming.SongFlag
import app.strumming.StrummingState
import mk.k_2

/**
 * Each list or value is exposed as a separate stream.
 */
interface SongDataSource {
    fun observeChords(): k_2<List<Chord>>
    fun observeCurrentChord(): k_2<Chord>
    fun observeSongResult(): k_2<StrummingState>
    fun observeStrummings(): k_2<List<SongFlag>>
    fun observeLoaded(): k_2<Boolean>
}
