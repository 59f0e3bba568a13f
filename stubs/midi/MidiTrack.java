// Stand-in for the MIDI file library's track (not on a served registry).
package midi;

import java.util.TreeSet;

/**
 * The events of one track, in order.
 */
public class MidiTrack {
    private final TreeSet<MidiMessage> events = new TreeSet<>();

    public TreeSet<MidiMessage> getEvents() {
        return events;
    }

    public void add(MidiMessage event) {
        events.add(event);
    }
}
