/*
 * Note message tagged with the index of the track it came from. The index is set after
 * construction through setIndex and is 0 until then.
 */
package app.tailer;

import midi.MidiNoteMessage;

public class TrackEvent extends MidiNoteMessage {

	private int index;

	public TrackEvent(final long tick, final int channel, final int velocity, final int note) {
		super(tick, channel, velocity, note);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public TrackEvent(final long tick, final long duration, final int channel, final int velocity,
			final int note) {
		super(tick, duration, channel, velocity, note);
	}
}
