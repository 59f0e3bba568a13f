/*
 * Callback contract that hands a listener both the chord repository and the chord group
 * repository.
 */
package chords

import app.data.ChordGroupRepository

interface ChordRepoListener {
    fun onChordsLoaded(chordRepo: ChordRepository, chordSetRepo: ChordGroupRepository)
}
