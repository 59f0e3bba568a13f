package chords

import app.chord2.Chord

/**
 * The chords of the chord database, their root names, the user's selection and the empty chord.
 */
interface ChordRepository {
    fun getChords(): List<Chord>
    fun getDefaultChord(): Chord
    fun indexOf(root: String): Int
    fun getNames(): List<String>
    fun setSelected(chords: MutableList<Chord>)
    fun getSelected(): List<Chord>
    fun createChordFromFrets(positions: IntArray, stringCount: Int): Chord
    fun exists(root: String): Boolean
    fun addChord(chord: Chord)
    fun getAltChords(): List<Chord>
}
