// Stand-in for the MIDI file library's beat counter (not on a served registry).
package midi;

/**
 * Counts beats of the current time signature as ticks go by. advance tells when a new beat
 * starts; count is the number of the current beat in its measure, from 1.
 */
public class Timeline extends MidiMessage {
    private final int resolution;
    private TimeSignature signature;
    private double ticksInBeat;
    private int beat = 1;

    public Timeline(TimeSignature signature, int resolution) {
        super(0);
        this.resolution = resolution;
        this.signature = signature;
    }

    /** Starts counting again from the first beat of a measure of the given signature. */
    public void push(TimeSignature signature) {
        this.signature = signature;
        this.ticksInBeat = 0;
        this.beat = 1;
    }

    public boolean advance(double ticks) {
        ticksInBeat += ticks;
        double beatTicks = resolution * 4.0 / signature.getDenominator();
        if (ticksInBeat < beatTicks) return false;
        while (ticksInBeat >= beatTicks) {
            ticksInBeat -= beatTicks;
            beat = beat % signature.getNumerator() + 1;
        }
        return true;
    }

    public int count() {
        return beat;
    }
}
