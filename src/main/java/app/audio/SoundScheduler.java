/*
 * Schedules each named sound twice on a private Timer: first in reverse order at 0.22 s steps,
 * then in forward order as a quick 0.011 s roll once the first pass is done. Each new schedule
 * cancels all tasks still pending.
 */
package app.audio;

import app.chord2.Chord;
import com.badlogic.gdx.utils.Timer;

/**
 * Plays sounds with specific intervals
 */

public class SoundScheduler {

	private final Timer timer = new Timer();

	private final SoundPlayer player;

	public SoundScheduler(final SoundPlayer player) {
		if (null == player) {
			throw new IllegalArgumentException("Player can not be null");
		}

		this.player = player;
	}

	public void scheduleCue(final Chord chord) {
		// Cancels tasks left from the previous cue, so a new cue never interleaves with an
		// unfinished one.
		timer.clear();

		final String[] names = chord.stringSoundNames;
		for (int i = 0, count = names.length; i < count; i++) {
			final String name = names[i];

			// With 6 names, name 5 plays at 0 s and name 0 at 1.1 s; the second pass starts at
			// 1.32 s with name 0 and ends at 1.375 s with name 5.
			timer.scheduleTask(new PlayTask(name, player), (count - 1 - i) * 0.22f);
			timer.scheduleTask(new PlayTask(name, player), i * 0.011f + count * 0.22f);
		}
	}

	public void scheduleNames(final String[] names) {
		timer.clear();

		for (int i = 0, count = names.length; i < count; i++) {
			timer.scheduleTask(new PlayTask(names[i], player), (count - 1 - i) * 0.22f);
			timer.scheduleTask(new PlayTask(names[i], player), i * 0.011f + count * 0.22f);
		}
	}

	private static class PlayTask extends Timer.Task {

		SoundPlayer player;
		String name;

		PlayTask(final String name, final SoundPlayer player) {
			this.player = player;

			this.name = name;
		}

		@Override
		public void run() {
			player.play(name);
		}

	}

}
