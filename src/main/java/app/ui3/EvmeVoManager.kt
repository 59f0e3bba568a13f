/*
 * Resolves song asset paths, matches chord names against a repository and drives one shared MIDI
 * player. Its output goes into an Rx emitter as song events. play records the start event first
 * and then starts the player. Its callbacks turn track events into highlightable chord, string or
 * strum items, each flagged when it equals that start event.
 */
package app.ui3

import app.chord2.Chord
import app.evmevo.ChordButton
import app.evmevo.EvmeVoSong
import app.evmevo.DefaultChord
import app.evmevo.Highlightable
import app.evmevo.InputMode
import app.evmevo.SongEvent
import app.evmevo.StringNote
import app.evmevo.StrumDirection
import app.store.SlotRecordMapper
import app.tailer.FileTailer
import app.tailer.TrackEvent
import chords.ChordRepository
import io.reactivex.ObservableEmitter
import midi.MidiFile
import midi.MidiMessage
import midi.MidiNoteMessage

object EvmeVoManager {

    private const val PACKS_DIR = ".packs"
    private const val CHORD_FOLDER = "chord"

    private const val CHORD_GAME_NAME = "chord_game"
    private const val SFX_BASE_PATH = "sfx/$CHORD_GAME_NAME"

    private const val MIDI_EXTENSION = "mid"
    private const val MP3_EXTENSION = "mp3"

    /**
     * Set by findStartEvent on each play and read by toSongEvent to choose the single highlighted
     * event.
     */
    private var startEvent: MidiMessage? = null

    /**
     * The FileTailer is built on first access, so every call on this object shares one player.
     */
    private val midiPlayerLazy = lazy {
        FileTailer()
    }
    private val midiPlayer get() = midiPlayerLazy.value

    /**
     * For each requested string, picks the first repository chord whose extraText, with every
     * character except digits, the sentinel prefix and the wildcard removed, equals it. Strings
     * with no match are dropped, so the result can be shorter than the input. Duplicate inputs add
     * the same chord twice. The `!!` is only evaluated when the input list is non-empty.
     */
    fun matchChords(chords: List<String>, repo: ChordRepository): List<Chord> {
        val allChords = repo.getChords()
        val matchedChords = mutableListOf<Chord>()

        val chordMdInputRegex = Regex("[^0-9${SlotRecordMapper.ValueCodec.sentinelPrefix}${SlotRecordMapper.ValueCodec.wildcard}]")

        chords.forEach { chordString ->
            allChords!!.firstOrNull { chord ->
                chord.extraText.replace(chordMdInputRegex, "") == chordString
            }
                ?.let { matchedChords.add(it) }
        }

        return matchedChords
    }

    fun getPacksDir() = PACKS_DIR

    /**
     * An asset song with fileName "3" gives "sfx/chord_game/3.mid"; a pack song with hash h gives
     * ".packs/h/chord/3.mid".
     */
    fun getMidiPath(song: EvmeVoSong): String {
        return if (song.isAsset) "$SFX_BASE_PATH/${song.fileName}.$MIDI_EXTENSION"
        else "$PACKS_DIR/${song.hash}/$CHORD_FOLDER/${song.fileName}.$MIDI_EXTENSION"
    }

    fun getMp3Path(song: EvmeVoSong): String {
        return if (song.isAsset) "$SFX_BASE_PATH/${song.fileName}.$MP3_EXTENSION"
        else "$PACKS_DIR/${song.hash}/$CHORD_FOLDER/${song.fileName}.$MP3_EXTENSION"
    }

    fun stopPlayer() {
        midiPlayer.pause()
    }

    fun play(
        file: MidiFile,
        eventsOutrunning: Long,
        emitter: ObservableEmitter<in SongEvent>,
        syncer: PositionProvider? = null
    ) {
        // Must run before starting so toSongEvent compares against this file's start event and not
        // the previous one.
        findStartEvent(file)
        // Callbacks emit DefaultChord.VALUE on start, then one event per mappable track event,
        // then complete on finish. Each first checks isDisposed so nothing is pushed after the
        // subscriber leaves.
        midiPlayer.startWithCallbacks(
            file,
            eventsOutrunning,
            { started -> if (started && !emitter.isDisposed) emitter.onNext(DefaultChord.VALUE) },
            { stringOn -> if (!emitter.isDisposed) stringOn.toSongEvent()?.let { e -> emitter.onNext(e) } },
            { finished -> if (finished && !emitter.isDisposed) emitter.onComplete() },
            syncer
        )
    }

    fun pause() {
        midiPlayer.resumeIfNeeded()
    }

    fun resume() {
        midiPlayer.stop()
    }

    private fun TrackEvent.toSongEvent(): Highlightable? {
        val track = index
        val noteNumber = noteNumber()
        // The track index selects the event type by InputMode ordinal; tracks outside those
        // ordinals yield null and are not emitted.
        val event: Highlightable? = when (track) {
            InputMode.CHORDS.ordinal -> ChordButton.fromNumber(noteNumber)
            InputMode.NOTES.ordinal -> StringNote.fromNumber(noteNumber)
            InputMode.ARROWS.ordinal -> StrumDirection.fromNumber(noteNumber)
            else -> null
        }
        event?.isHighlighted = compareTo(startEvent) == 0
        return event
    }

    /** Remembers the note event of the input tracks that gets highlighted during playback. */
    private fun findStartEvent(midiFile: MidiFile) {
        val ignoreEvents =
            StrumDirection.values().map { it.midiEvent } + StringNote.values().map { it.midiEvent }
        // Only the first InputMode.values().size tracks are scanned, flattened track after track.
        // Only note messages whose number is a strum or string event are kept. The last match is
        // stored, or null if none.
        val notesEvents = midiFile.tracks
            .take(InputMode.values().size)
            .asSequence()
            .map { it.events }
            .flatten()
            .filter { it is MidiNoteMessage && ignoreEvents.contains(it.noteNumber()) }
        startEvent = notesEvents.lastOrNull()
    }
}
