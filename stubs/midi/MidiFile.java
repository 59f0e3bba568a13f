// Stand-in for the MIDI file library's file reader (not on a served registry); hands the parsing
// on to javax.sound.midi.
package midi;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * A standard MIDI file read from a stream: its resolution (ticks per quarter note) and tracks of
 * notes (with their lengths), tempo changes and time signatures.
 */
public class MidiFile {
    private final int resolution;
    private final ArrayList<MidiTrack> tracks = new ArrayList<>();

    public MidiFile(InputStream in) throws IOException {
        final Sequence sequence;
        try {
            sequence = MidiSystem.getSequence(in);
        } catch (InvalidMidiDataException e) {
            throw new IOException("Not a MIDI file", e);
        }
        resolution = sequence.getResolution();
        for (Track source : sequence.getTracks()) {
            tracks.add(readTrack(source));
        }
    }

    private static MidiTrack readTrack(Track source) {
        MidiTrack track = new MidiTrack();
        Map<Integer, MidiEvent> open = new HashMap<>();
        for (int i = 0; i < source.size(); i++) {
            MidiEvent event = source.get(i);
            long tick = event.getTick();
            if (event.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) event.getMessage();
                int key = m.getChannel() * 128 + m.getData1();
                boolean on = m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0;
                boolean off = m.getCommand() == ShortMessage.NOTE_OFF || (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() == 0);
                if (on) {
                    open.put(key, event);
                } else if (off && open.containsKey(key)) {
                    MidiEvent start = open.remove(key);
                    ShortMessage s = (ShortMessage) start.getMessage();
                    track.add(new MidiNoteMessage(start.getTick(), tick - start.getTick(), s.getChannel(), s.getData2(), s.getData1()));
                }
            } else if (event.getMessage() instanceof MetaMessage) {
                MetaMessage m = (MetaMessage) event.getMessage();
                byte[] d = m.getData();
                if (m.getType() == 0x51 && d.length == 3) {
                    track.add(new Tempo(tick, ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff)));
                } else if (m.getType() == 0x58 && d.length >= 2) {
                    track.add(new TimeSignature(tick, d[0], 1 << d[1]));
                }
            }
        }
        for (MidiEvent start : open.values()) {
            ShortMessage s = (ShortMessage) start.getMessage();
            track.add(new MidiNoteMessage(start.getTick(), 0, s.getChannel(), s.getData2(), s.getData1()));
        }
        return track;
    }

    public int getResolution() {
        return resolution;
    }

    public ArrayList<MidiTrack> getTracks() {
        return tracks;
    }
}
