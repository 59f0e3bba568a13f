// Stand-in for the MIDI file library's time-signature event (not on a served registry).
package midi;

/**
 * A time signature: beats per measure and the note value of a beat (4/4 by default).
 */
public class TimeSignature extends MidiMessage {
    private final int numerator;
    private final int denominator;

    public TimeSignature() {
        this(0, 4, 4);
    }

    public TimeSignature(long tick, int numerator, int denominator) {
        super(tick);
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    @Override
    protected int compareSameTick(MidiMessage other) {
        int byKind = super.compareSameTick(other);
        if (byKind != 0) return byKind;
        TimeSignature o = (TimeSignature) other;
        return numerator != o.numerator ? Integer.compare(numerator, o.numerator) : Integer.compare(denominator, o.denominator);
    }
}
