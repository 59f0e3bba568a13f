// Stand-in for the MIDI file library's tick/time conversion (not on a served registry).
package midi;

/**
 * Converts between milliseconds and ticks for a tempo (microseconds per quarter note) and a
 * resolution (ticks per quarter note).
 */
public final class TimeConverter {
    private TimeConverter() {
    }

    public static double toTicks(long millis, int microsPerQuarter, int resolution) {
        return millis * 1000.0 / microsPerQuarter * resolution;
    }

    public static long toMillis(long ticks, int microsPerQuarter, int resolution) {
        return (long) (ticks * (double) microsPerQuarter / resolution / 1000.0);
    }
}
