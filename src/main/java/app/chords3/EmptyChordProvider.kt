/*
 * Returns the repository's default chord on every call to get.
 */
package app.chords3

import app.chord2.Chord
import chords.ChordRepository

class EmptyChordProvider(private val chordRepo: ChordRepository) : Provider<Chord> {

    override fun get(): Chord = chordRepo.getDefaultChord()
}
