/*
 * Rx streams for the chord list, current chord, strumming list, loaded flag and strumming result.
 */
package app.chord

import app.chord2.Chord
import app.strumming.SongFlag
import app.strumming.StrummingState
import io.reactivex.Observable

interface SongDataSource {
    fun observeChords(): Observable<List<Chord>>
    fun observeCurrentChord(): Observable<Chord>
    fun observeSongResult(): Observable<StrummingState>
    fun observeStrummings(): Observable<List<SongFlag>>
    fun observeLoaded(): Observable<Boolean>
}
