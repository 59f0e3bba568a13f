/*
 * Callbacks from the playback loop thread for start, each note event and end.
 */
package app.tailer;

public interface PlaybackListener {

	void onRunning(boolean isSeek);

	void onEvent(TrackEvent event);

	void onStalled(boolean isFinished);
}
