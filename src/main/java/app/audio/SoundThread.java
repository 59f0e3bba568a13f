/*
 * Runs a consumer loop that takes pooled VolumedSound requests from a blocking queue and plays
 * them. It records the last play id per Sound, so setVolume can adjust that instance later. Other
 * threads call enqueue and setVolume. startPlaying may be called only once per instance;
 * stopPlaying ends the loop, clears queue, ids and pool, and interrupts a blocked take.
 */
package app.audio;

import screens.UniqueObjectPool;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Notes queuing for playing sound as soon as possible
 */

public class SoundThread extends Thread {

	volatile boolean running;

	/**
	 * Holds only the most recent play id for each Sound; every access synchronizes on the map
	 * because run writes it while setVolume reads it from another thread.
	 */
	final ArrayMap<Sound, Long> playing = new ArrayMap<>();

	final BlockingQueue<VolumedSound> queue = new LinkedBlockingQueue<>();
	final UniqueObjectPool<VolumedSound> pool = new UniqueObjectPool<VolumedSound>() {
		@Override
		protected VolumedSound newObject() {
			return new VolumedSound();
		}
	};

	void enqueue(final Sound sound, final String name, final float volume) {
		final VolumedSound volumedSound = pool.obtain();
		// If the pool returns null, the request is silently dropped.
		if (null != volumedSound) {
			volumedSound.sound = sound;
			// Converts a percentage into the 0..1 range Sound.play takes; 100 becomes 1.0.
			volumedSound.volume = volume * 0.01f;

			volumedSound.name = name;

			queue.add(volumedSound);
		}
	}

	public void setVolume(final Sound sound, final float volume) {
		if (null != sound) {
			final Long id;
			synchronized (playing) {
				id = playing.get(sound);
			}
			if (null != id) {
				// Unlike enqueue, the volume is passed through unscaled, so callers give 0..1
				// here.
				sound.setVolume(id, volume);
			}
		}
	}

	public synchronized void startPlaying() {
		running = true;
		// Thread.start throws IllegalThreadStateException on a second call, so a stopped
		// SoundThread cannot be restarted.
		start();
	}

	public synchronized void stopPlaying() {
		running = false;

		queue.clear();
		synchronized (playing) {
			playing.clear();
		}
		pool.clear();

		// wakes the loop if it is blocked waiting on the queue
		interrupt();
	}

	@Override
	public void run() {
		// running is volatile, so the false written by stopPlaying on another thread is seen here.
		while (running) {
			try {
				final VolumedSound volumedSound = queue.take();
				if (null != volumedSound) {
					final Sound sound = volumedSound.sound;
					if (null != sound) {
						final long id = sound.play(volumedSound.volume);
						synchronized (playing) {
							playing.put(sound, id);
						}
					}

					// Returns the request to the pool, where reset clears its fields for reuse.
					pool.free(volumedSound);
				}
			} catch (InterruptedException ignored) {
			}
		}
	}

	private static final class VolumedSound implements Pool.Poolable {

		Sound sound;
		String name;
		float volume;

		@Override
		public void reset() {
			name = null;
			sound = null;

			volume = 0;
		}

		@Override
		public String toString() {
			return "VolumedSound{" +
				"name=" + name +
				", sound=" + sound +
				", volume=" + volume +
				'}';
		}

	}

}
