// Stand-in for the MIDI file library's note event (not on a served registry).
package midi;

/**
 * A note: its tick, length in ticks, channel, velocity and note number.
 */
public class MidiNoteMessage extends MidiMessage {
    private final long duration;
    private final int channel;
    private final int velocity;
    private final int note;

    public MidiNoteMessage(long tick, int channel, int velocity, int note) {
        this(tick, 0, channel, velocity, note);
    }

    public MidiNoteMessage(long tick, long duration, int channel, int velocity, int note) {
        super(tick);
        this.duration = duration;
        this.channel = channel;
        this.velocity = velocity;
        this.note = note;
    }

    public long getDuration() {
        return duration;
    }

    public int getChannel() {
        return channel;
    }

    public int getVelocity() {
        return velocity;
    }

    public int getNote() {
        return note;
    }

    public int noteNumber() {
        return note;
    }

    @Override
    protected int compareSameTick(MidiMessage other) {
        if (!(other instanceof MidiNoteMessage)) return super.compareSameTick(other);
        MidiNoteMessage o = (MidiNoteMessage) other;
        if (note != o.note) return Integer.compare(note, o.note);
        if (channel != o.channel) return Integer.compare(channel, o.channel);
        return Integer.compare(velocity, o.velocity);
    }
}
