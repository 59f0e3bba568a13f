package app.chords3

import app.chord2.Chord
import chords.ChordRepository

/**
 * Reads the user's selected chords (the chord bar) from the repository on every get.
 */
class ChordsListSource(private val chordRepo: ChordRepository) : Provider<List<Chord>> {

    override fun get(): List<Chord> = chordRepo.getSelected()
}
