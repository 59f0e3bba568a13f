/*
 * Plays a MIDI file in real time on its own thread, converting wall-clock time into ticks and
 * handing note events to PlaybackListener objects. reset() applies the first track's tempo and
 * time signature and builds a cursor for each remaining track. start() spawns a loop that converts
 * elapsed time to ticks at the current tempo, drains every cursor up to the new position and
 * dispatches what it finds. An optional PositionProvider can pull the clock forward or hold it
 * back.
 */
package app.tailer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import app.ui3.PositionProvider;
import midi.MidiFile;
import midi.MidiTrack;
import midi.MidiMessage;
import midi.MidiNoteMessage;
import midi.Tempo;
import midi.TimeSignature;
import midi.TimeConverter;
import midi.Timeline;

class PlaybackClock {

	/**
	 * Shortest wall-clock step the loop takes; shorter gaps are slept off.
	 */
	public static final long MIN_TICK_MILLIS = 8L;

	private MidiFile source;
	private double mediaTime; // in ticks
	private long lastTick; // in millis
	/**
	 * Microseconds per beat; 500000 is the MIDI default of 120 beats per minute, used until a
	 * Tempo event replaces it.
	 */
	private int timeBase; // in micros
	private int sampleRate;
	private Timeline timeline;
	private long offset; // in millis
	private volatile boolean running;
	/**
	 * Thread that owns the loop; a loop whose thread no longer matches exits, so a new start()
	 * supersedes an older loop.
	 */
	private volatile Thread loopThread;
	private Track[] tracks;
	private PositionProvider positionSource;
	/**
	 * A concurrent queue lets listeners be added or cleared from other threads while the loop
	 * thread iterates, without a ConcurrentModificationException.
	 */
	private Queue<PlaybackListener> listeners;

	PlaybackClock(final MidiFile source) {
		init(source);
	}

	private void init(MidiFile source) {
		this.source = source;
		timeBase = 500000;
		sampleRate = source.getResolution();
		listeners = new ConcurrentLinkedQueue<>();
		timeline = new Timeline(new TimeSignature(), sampleRate);
		reset();
	}

	/**
	 * Cursor over one track's playable messages in tick order, holding the next unplayed message
	 * in nextEvent.
	 */
	private class Track {

		private ArrayList<MidiMessage> pending;
		private Iterator<MidiMessage> events;
		private MidiTrack source;
		private MidiMessage nextEvent;

		Track(final MidiTrack source) {
			this.source = source;
			final TreeSet<MidiMessage> messages = source.getEvents();
			final ArrayList<MidiMessage> notes = new ArrayList<>();
			for (MidiMessage message : messages) {
				// Only Tempo and note messages are kept; any other message in the track is
				// never played.
				if ((message instanceof Tempo)
				||
				(message instanceof MidiNoteMessage)
				) {
					notes.add(message);
				}
			}
			events = notes.iterator();
			pending = new ArrayList<>();
			if (events.hasNext()) {
				nextEvent = events.next();
			}
		}

		/**
		 * Returns every message whose tick is at or below time and advances the cursor. The same
		 * list is cleared and reused on each call, so callers must finish with it before calling
		 * again.
		 */
		ArrayList<MidiMessage> drainUntil(double time) {
			pending.clear();
			while ((nextEvent != null)
			&&
			nextEvent.getTick() <= time
			) {
				pending.add(nextEvent);
				if (events.hasNext()) {
					nextEvent = events.next();
				} else {
					nextEvent = null;
				}
			}
			return pending;
		}

		boolean hasPending() {
			return nextEvent != null;
		}
	}

	void setPositionSource(PositionProvider source) {
		positionSource = source;
	}

	public boolean hasProgressed() {
		return mediaTime > 0;
	}

	void addListener(PlaybackListener listener) {
		listeners.add(listener);
	}

	void clearPositionSource() {
		positionSource = null;
	}

	public void reset() {
		running = false;
		mediaTime = 0;
		timeline.push(new TimeSignature());
		ArrayList<MidiTrack> tracks = source.getTracks();
		processInitialEvents(tracks);
		// The array is sized on the first reset only; later resets refill it with fresh cursors
		// that start from the beginning of each track.
		if (this.tracks == null) {
			this.tracks = new Track[tracks.size()];
		}
		for (int i = 0; i < tracks.size(); i++) {
			this.tracks[i] = new Track(tracks.get(i));
		}
	}

	public void setOffset(long offset, TimeUnit unit) {
		this.offset = unit.toMillis(offset);
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		// Each start creates a new thread, and loopThread identifies it so that an older loop
		// still running will exit.
		loopThread = new Thread(this::runLoop);
		loopThread.start();
	}

	private void runLoop() {
		// When start happens with less than one tick played, the offset is first added to
		// mediaTime and listeners are told this start is a seek.
		notifyRunning(mediaTime < 1);
		lastTick = System.currentTimeMillis();
		// Stays true only when the loop ends because every track ran out of events; stopping or
		// being superseded sets it false. It reaches onStalled as isFinished.
		boolean stalled = true;
		while (true) {
			if (!running || loopThread != Thread.currentThread()) {
				stalled = false;
				break;
			}
			syncToPosition();
			// syncToPosition may sleep, and start() can hand the loop to a new thread meanwhile;
			// the next pass then exits.
			if (loopThread != Thread.currentThread()) {
				continue;
			}
			long currentTick;
			currentTick = System.currentTimeMillis();
			long dt = currentTick - lastTick;
			if (dt < MIN_TICK_MILLIS) {
				// Wait until the minimum tick interval has passed.
				sleep(MIN_TICK_MILLIS - dt);
				continue;
			}
			double dm = TimeConverter.toTicks(dt, timeBase, sampleRate);
			// lastTick is left unchanged here, so the elapsed time keeps growing until it is worth
			// a whole tick.
			if (dm < 1) {
				// Less than one tick elapsed, try again.
				continue;
			}
			if (timeline.advance(dm)) {
				dispatchEvent(timeline);
			}
			lastTick = currentTick;
			mediaTime += dm;
			boolean hadPending = false;
			for (int i = 0; i < tracks.length; i++) {
				Track track = tracks[i];
				if (track.hasPending() == false) {
					continue;
				}
				ArrayList<MidiMessage> events = track.drainUntil(mediaTime);
				for (MidiMessage event: events) {
					if (event instanceof MidiNoteMessage) {
						// Note messages are copied into a TrackEvent that carries the cursor's
						// index in tracks, and that copy is what listeners receive; Tempo messages
						// only change timeBase for later conversions.
						dispatchEvent(wrapEvent((MidiNoteMessage) event, i));
					} else {
						dispatchEvent(event);
					}
				}
				hadPending = hadPending || track.hasPending();
			}
			if (hadPending == false) {
				break;
			}
		}
		synchronized (this) {
			// Only the owning thread clears running, so a loop superseded by a newer start() does
			// not stop the new one.
			if (loopThread == Thread.currentThread()) {
				running = false;
			}
		}
		notifyStalled(stalled);
	}

	private void syncToPosition() {
		final PositionProvider positionSource = this.positionSource;
		if (positionSource != null) {
			final long pp = positionSource.getPosition();
			long vm = (long) mediaTime;
			final long vt = TimeConverter.toMillis(vm, timeBase, sampleRate);
			// Example: with the clock at 1000 ms, offset 0 and a position of 1050 ms, diff is -50
			// and mediaTime jumps 50 ms worth of ticks forward. At a position of 970 ms, diff is
			// 30: the loop sleeps 30 ms and moves lastTick 30 ms ahead so the pause does not count
			// as played time. Gaps of 20 ms or less are ignored.
			final long toLatch = vt - offset;
			final long diff = toLatch - pp;
			final long threshold = 20L;
			if (Math.abs(diff) > threshold) {
				if (diff < 0) {
					// Jump forward
					double dm = TimeConverter.toTicks(-diff, timeBase, sampleRate);
					mediaTime += dm;
				} else {
					// Ahead of the position, wait for it
					lastTick += diff;
					sleep(diff);
				}
			}
		}
	}

	private void notifyRunning(boolean isSeek) {
		if (isSeek) {
			mediaTime += TimeConverter.toTicks(offset, timeBase, sampleRate);
		}
		for (PlaybackListener listener : listeners) {
			listener.onRunning(isSeek);
		}
	}

	private void notifyStalled(boolean isFinished) {
		for (PlaybackListener listener : listeners) {
			listener.onStalled(isFinished);
		}
	}

	private TrackEvent wrapEvent(final MidiNoteMessage event, int i) {
		TrackEvent wrapped = new TrackEvent(
				event.getTick(),
				event.getDuration(),
				event.getChannel(),
				event.getVelocity(),
				event.getNote());
		wrapped.setIndex(i);
		return wrapped;
	}

	private void dispatchEvent(final MidiMessage event) {
		// Exact class comparison, so subclasses of Tempo or TimeSignature do not take these
		// branches.
		if (event.getClass().equals(Tempo.class)) {
			timeBase = ((Tempo) event).getValue();
		} else if (event.getClass().equals(TimeSignature.class)) {
			// The count is read before the push; the timeline is dispatched when it did not hold
			// exactly one signature beforehand.
			boolean dispatch = timeline.count() != 1;
			timeline.push((TimeSignature) event);
			if (dispatch) {
				dispatchEvent(timeline);
			}
		}
		if (event instanceof TrackEvent) {
			notifyEvent((TrackEvent) event);
		}
	}

	private void processInitialEvents(final List<MidiTrack> tracks) {
		boolean removeTrack = false;
		// Only the first track is scanned; its Tempo and TimeSignature events are applied before
		// playback.
		final TreeSet<MidiMessage> events = tracks.get(0).getEvents();
		// The list must hold at least one track, or get(0) throws.
		for (MidiMessage event: events) {
			if ((event instanceof Tempo)
					||
					(event instanceof TimeSignature)) {
				dispatchEvent(event);
				removeTrack = true;
			}
		}
		if (removeTrack) {
			// Removes the whole first track, notes included, from the list the file returned, once
			// that track held any tempo or time signature.
			tracks.remove(0);
		}
	}

	private void sleep(long diff) {
		try {
			// Interruption is swallowed, so interrupting the loop thread only ends the current
			// sleep early.
			Thread.sleep(diff);
		} catch (Exception ignored) {
		}
	}

	public synchronized void stop() {
		// Only clears the flag; the loop checks it at the top of its next pass.
		running = false;
	}

	private void notifyEvent(TrackEvent event) {
		for (PlaybackListener listener : listeners) {
			listener.onEvent(event);
		}
	}

	void clearListeners() {
		listeners.clear();
	}
}
