// Stand-in for the MIDI file library's event base class (not on a served registry).
package midi;

/**
 * An event of a MIDI track at a tick. Events order by tick, then by the values of their kind, so
 * a sorted set keeps every event and an equal copy compares as 0.
 */
public abstract class MidiMessage implements Comparable<MidiMessage> {
    private final long tick;

    protected MidiMessage(long tick) {
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }

    /** Orders events of the same kind at the same tick; 0 when their values are the same. */
    protected int compareSameTick(MidiMessage other) {
        return getClass().getName().compareTo(other.getClass().getName());
    }

    @Override
    public int compareTo(MidiMessage other) {
        if (other == null) return 1;
        int byTick = Long.compare(tick, other.tick);
        return byTick != 0 ? byTick : compareSameTick(other);
    }
}
