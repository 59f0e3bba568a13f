/*
 * TrackEvent carrying an extra integer value, which is set after construction through setValue and
 * is 0 until then; both constructors pass straight to TrackEvent.
 */
package app.tailer;

public class ValueEvent extends TrackEvent {

	private int value;


	public ValueEvent(long tick, int channel, int velocity, int note) {
		super(tick, channel, velocity, note);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public ValueEvent(final long tick, final long duration, final int channel, final int velocity,
			final int note) {
		super(tick, duration, channel, velocity, note);
	}
}
