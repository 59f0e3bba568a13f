/*
 * Plays a MidiFile through one PlaybackClock at a time. Each start path first detaches and stops
 * the previous clock, then creates a new clock with the listener and optional position source.
 * startWithCallbacks adapts three lambdas into a PlaybackListener. pause only stops the clock and
 * leaves it attached, so resumeIfNeeded can start that same clock again once it has progressed.
 */
package app.tailer

import app.ui3.PositionProvider
import java.util.concurrent.TimeUnit
import midi.MidiFile

class FileTailer {

    /**
     * Current clock: null until the first start, and it stays assigned after stop.
     */
    private var processor: PlaybackClock? = null

    private fun createProcessor(
        file: MidiFile,
        listener: PlaybackListener,
        syncer: PositionProvider?
    ): PlaybackClock {
        return PlaybackClock(file).also {
            it.addListener(listener)
            it.setPositionSource(syncer)
        }
    }

    /**
     * Listeners and the position source are detached before the clock is stopped.
     */
    private fun stopProcessor(processor: PlaybackClock?) {
        processor?.apply { clearListeners(); clearPositionSource(); stop() }
    }

    fun pause() {
        processor?.stop()
    }

    fun startWithCallbacks(
        file: MidiFile,
        eventsOutrunning: Long,
        onStart: (fromBeginning: Boolean) -> Unit,
        onEvent: (event: TrackEvent) -> Unit,
        onFinish: (finished: Boolean) -> Unit,
        syncer: PositionProvider? = null
    ) {
        startWithListener(
            file,
            eventsOutrunning,
            TailerCallbacks(onStart, onEvent, onFinish),
            syncer
        )
    }

    fun startWithListener(
        file: MidiFile,
        eventsOutrunning: Long,
        listener: PlaybackListener,
        syncer: PositionProvider?
    ) {
        // Zero is allowed and means no offset is applied.
        if (eventsOutrunning < 0) throw IllegalArgumentException("eventsOutrunning can not be negative")
        stopProcessor(processor)
        processor = createProcessor(file, listener, syncer)
        // Runs before start, so the new clock is shifted before it first runs; e.g. 500 sets an
        // offset of 500 ms.
        processor.let { if (eventsOutrunning > 0) it!!.setOffset(eventsOutrunning, TimeUnit.MILLISECONDS) }
        processor?.start()
    }

    /**
     * Starts with no offset and no position source.
     */
    fun start(
        file: MidiFile,
        onStart: (fromBeginning: Boolean) -> Unit,
        onEvent: (event: TrackEvent) -> Unit,
        onFinish: (finished: Boolean) -> Unit
    ) {
        startWithCallbacks(
            file = file,
            eventsOutrunning = 0,
            onStart = onStart,
            onEvent = onEvent,
            onFinish = onFinish
        )
    }

    /**
     * Unlike startWithListener, no offset is applied, and the clock starts from a fresh instance.
     */
    fun restart(
        file: MidiFile,
        listener: PlaybackListener,
        syncer: PositionProvider?
    ) {
        stopProcessor(processor)
        processor = createProcessor(file, listener, syncer)
        processor?.start()
    }

    fun resumeIfNeeded() {
        // Does nothing when no clock exists or the clock has not progressed.
        if (processor?.hasProgressed() == true) {
            processor?.start()
        }
    }

    fun stop() {
        stopProcessor(processor)
    }

    /**
     * Routes onRunning, onEvent and onStalled to the matching lambdas unchanged.
     */
    private class TailerCallbacks(
        private val onStartCallback: (fromBeginning: Boolean) -> Unit,
        private val onEventCallback: (event: TrackEvent) -> Unit,
        private val onFinishCallback: (finished: Boolean) -> Unit
    ) : PlaybackListener {
        override fun onRunning(fromBeginning: Boolean) = onStartCallback(fromBeginning)
        override fun onEvent(event: TrackEvent) = onEventCallback(event)
        override fun onStalled(finished: Boolean) = onFinishCallback(finished)
    }

}
