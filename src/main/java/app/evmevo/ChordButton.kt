/*
 * Ten highlightable chord buttons on MIDI values 60 to 69, where the chord number equals the MIDI
 * value minus 60.
 */
package app.evmevo

enum class ChordButton(val midiEvent: Int, val chordNumber: Int) : Highlightable {
    CHORD_0(60, 0),

    CHORD_1(61, 1),

    CHORD_2(62, 2),

    CHORD_3(63, 3),

    CHORD_4(64, 4),

    CHORD_5(65, 5),

    CHORD_6(66, 6),

    CHORD_7(67, 7),

    CHORD_8(68, 8),

    CHORD_9(69, 9);

    override var isHighlighted = false

    /**
     * Only 60..69 resolve, so fromNumber(70) returns null.
     */
    companion object : LookupMap<Int, ChordButton>(values().associateBy(ChordButton::midiEvent))
}
