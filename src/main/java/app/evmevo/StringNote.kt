/*
 * Six highlightable string notes whose MIDI values fall as string numbers rise.
 */
package app.evmevo

enum class StringNote(val midiEvent: Int, val stringNumber: Int) : Highlightable {
    /**
     * MIDI value plus string number is always 65, e.g. 62 with string 3.
     */
    NOTE_STRING_0(65, 0),

    NOTE_STRING_1(64, 1),

    NOTE_STRING_2(63, 2),

    NOTE_STRING_3(62, 3),

    NOTE_STRING_4(61, 4),

    NOTE_STRING_5(60, 5);

    override var isHighlighted = false

    companion object : LookupMap<Int, StringNote>(values().associateBy(StringNote::midiEvent))
}
