/*
 * Tutorial data contract: start, stop and reset of playback, loading of tutorial songs and of each
 * song's MIDI file, chord lookup, and a stream of song events played from a MIDI file with an
 * outrunningMillis offset.
 */
package app.tutorial

import app.chord2.Chord
import app.evmevo.EvmeVoSong
import app.evmevo.SongEvent
import io.reactivex.Observable
import midi.MidiFile

interface TutorialRepository {
    fun start()
    fun stop()
    fun loadSongs(): Observable<List<EvmeVoSong>>
    fun loadMidiEvents(midiFile: MidiFile, outrunningMillis: Long): Observable<SongEvent>
    fun getChords(song: EvmeVoSong): List<Chord>
    fun reset()
    fun loadMidiFile(song: EvmeVoSong): Observable<MidiFile>
}
