package app.chord

import app.chord2.Chord
import app.chords3.Provider
import app.service.Settings2
import app.strumming.SongFlag
import app.strumming.StrummingState
import chords.ChangeListener2
import io.reactivex.Observable

/**
 * The free-play model of the chord mode: the selected chords, the empty chord that starts the
 * bar, and the strumming tones (only while strummings are enabled in the settings).
 */
class StrummingModelImpl(
    private val chordsSource: Provider<List<Chord>>,
    private val emptyChordSource: Provider<Chord>,
    private val strummingRepo: ChangeListener2<SongFlag>,
    private val settings: Settings2
) : SongDataSource {

    override fun observeChords(): Observable<List<Chord>> = Observable.fromCallable { chordsSource.get() }

    override fun observeCurrentChord(): Observable<Chord> = Observable.fromCallable { emptyChordSource.get() }

    /**
     * The tones that take a per-guitar sound (the built-in mute tone).
     */
    override fun observeSongResult(): Observable<StrummingState> =
        Observable.fromIterable(strummingRepo.get()).ofType(StrummingState::class.java)

    override fun observeStrummings(): Observable<List<SongFlag>> = Observable
        .just(settings.isStrummingsEnabled(true))
        .filter { it }
        .map { strummingRepo.get() }

    override fun observeLoaded(): Observable<Boolean> = Observable.fromCallable { settings.isLoading() }
}
