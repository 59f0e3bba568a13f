/*
 * Implements the tutorial data contract. Songs come from the SongTable and chords are matched
 * against the ChordRepository. Loading a MIDI file turns the song's path into an internal asset
 * handle, then into a parsed MidiFile. Playback wraps the manager's event push in an Observable
 * and routes each event through OutrunFilter. Database and file-read errors reach subscribers as
 * Observable errors.
 */
package app.tutorial

import app.chord2.Chord
import app.evmevo.ChordButton
import app.evmevo.EvmeVoSong
import app.evmevo.SongEvent
import app.chords.SongTable
import app.service.Settings2
import app.ui3.EvmeVoManager
import chords.ChordRepository
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import io.reactivex.Observable
import midi.MidiFile
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.TimeUnit

/**
 * Playback, chord matching and MIDI paths are delegated to EvmeVoManager.
 */
class TutorialRepositoryImpl(private val songDatabase: SongTable,
                             private val chordRepo: ChordRepository,
                             private val settings: Settings2) : TutorialRepository {
    /**
     * Starting the tutorial pauses the manager, reset resumes it, and stop halts the player.
     */
    override fun start() {
        EvmeVoManager.pause()
    }

    override fun stop() {
        EvmeVoManager.stopPlayer()
    }

    override fun loadSongs(): Observable<List<EvmeVoSong>> {
        // getTutorialSongs runs as soon as loadSongs is called, not on subscribe. An SQLException
        // becomes an error Observable; other exceptions propagate to the caller.
        return try {
            Observable.just<List<EvmeVoSong>>(songDatabase.getTutorialSongs())
        } catch (e: SQLException) {
            Observable.error(e)
        }
    }

    override fun loadMidiEvents(midiFile: MidiFile, outrunningMillis: Long): Observable<SongEvent> {
        // EvmeVoManager.play pushes song events into the emitter.
        val source = Observable.create<SongEvent> { emitter -> EvmeVoManager.play(midiFile, outrunningMillis, emitter) }
        return source.flatMap(OutrunFilter(outrunningMillis))
    }

    override fun getChords(song: EvmeVoSong): List<Chord> {
        return EvmeVoManager.matchChords(song.chords, chordRepo)
    }

    override fun reset() {
        EvmeVoManager.resume()
    }

    override fun loadMidiFile(song: EvmeVoSong): Observable<MidiFile> {
        // getMidiPath is evaluated immediately, while mapping to a file and reading it happen for
        // each subscription.
        return Observable.just(EvmeVoManager.getMidiPath(song))
                .map(MidiPathToFile)
                .flatMap(MidiFileReader)
    }

    /**
     * Delays ChordButton events by outrunningMillis minus 500 ms (2000 gives 1500 ms) and passes
     * all other events at once. Because of flatMap, a delayed chord can be emitted after events
     * that arrived later.
     */
    private class OutrunFilter(val outrunningMillis: Long) : (SongEvent) -> Observable<SongEvent> {
        override operator fun invoke(event: SongEvent): Observable<SongEvent> {
            return if (event is ChordButton) {
                Observable.just<SongEvent>(event).delay(outrunningMillis - 500, TimeUnit.MILLISECONDS)
            } else {
                Observable.just(event)
            }
        }
    }

    private object MidiPathToFile : (String) -> FileHandle {
        override operator fun invoke(midiName: String): FileHandle {
            return Gdx.files.internal(midiName)
        }
    }

    private object MidiFileReader : (FileHandle) -> Observable<MidiFile> {
        override operator fun invoke(file: FileHandle) : Observable<MidiFile> {
            return try {
                Observable.just<MidiFile>(MidiFile(file.read()))
            } catch (e: IOException) {
                Observable.error(e)
            }

        }
    }
}
