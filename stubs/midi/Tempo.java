// Stand-in for the MIDI file library's tempo event (not on a served registry).
package midi;

/**
 * A tempo change: microseconds per quarter note.
 */
public class Tempo extends MidiMessage {
    public static final int DEFAULT_MPQN = 500000;
    private final int value;

    public Tempo() {
        this(0, DEFAULT_MPQN);
    }

    public Tempo(long tick, int microsPerQuarter) {
        super(tick);
        this.value = microsPerQuarter;
    }

    public int getValue() {
        return value;
    }

    @Override
    protected int compareSameTick(MidiMessage other) {
        int byKind = super.compareSameTick(other);
        return byKind != 0 ? byKind : Integer.compare(value, ((Tempo) other).value);
    }
}
