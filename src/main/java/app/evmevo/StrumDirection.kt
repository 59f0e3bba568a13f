/*
 * Three highlightable strum directions on MIDI 64 to 66; the companion returns null for other
 * values.
 */
package app.evmevo

enum class StrumDirection(val midiEvent: Int) : Highlightable {
    CHORD_UP(64),

    CHORD_DOWN(65),

    CHORD_DOWN_UP(66);

    override var isHighlighted = false

    companion object : LookupMap<Int, StrumDirection>(values().associateBy(StrumDirection::midiEvent))
}
