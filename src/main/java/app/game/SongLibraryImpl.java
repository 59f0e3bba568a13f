/*
 * Supplies the practice presenter with songs, unlock and learned state, and MIDI note data, mostly
 * as Observables. Song rows come from a SongDatabase, and lock and learned changes are written
 * there and mirrored on the Item. A song's MIDI file is located from its description, then either
 * parsed into sorted pairs of consecutive notes for play mode or played through a FileTailer whose
 * callbacks feed an Observable for learn mode. Pitch to fret and pitch to label use fixed offsets,
 * and launch count, handedness and promo impressions come from Settings2.
 */
package app.game;

import billing2.ChordResolver;
import app.chord2.Item;
import app.chord2.NoteSound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.config.AppConfig;
import app.chords.SongDatabase;
import guitar.Handedness;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import kotlin.Pair;
import kotlin.Unit;
import midi.MidiMessage;
import midi.MidiNoteMessage;
import midi.MidiFile;
import midi.MidiTrack;
import app.service.AppComponent;
import app.service.PageNavigator;
import app.service.Settings2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import app.tailer.DefaultTailerConfig;
import app.tailer.FileTailer;
import app.tailer.TrackEvent;
import app.tailer.ValueEvent;

public class SongLibraryImpl implements GamePresenter {
    private final SongDatabase database;
    private final ChordResolver songCatalog;
    private AppConfig settings;
    private Settings2 launchCounter;
    private AppComponent platform;
    /**
     * Created on the first getNoteInfo and reused afterwards; pause and resume do nothing before
     * that.
     */
    private FileTailer midiPlayer;
    private PageNavigator storage;
    /**
     * Last stream built by getNextNote, replayed by getCurrent.
     */
    private Observable<Item> unlockStream;

    // open-string pitches, one per string
    private static final int[] NOTE_OFFSETS = {64, 59, 55, 50, 45, 40};

    /**
     * The second iterator runs one element ahead. Example: notes a, b, c give (a,b), (b,c),
     * (c,null). An empty set makes the first next() throw NoSuchElementException, so a song needs
     * at least one note.
     */
    private List<Pair<ValueEvent, ValueEvent>> buildSongPairs(MidiFile midiFile) {
        List<Pair<ValueEvent, ValueEvent>> notePairs = new ArrayList<>();

        TreeSet<ValueEvent> treeSet = collectNoteEvents(midiFile);

        Iterator<ValueEvent> iterator = treeSet.iterator();

        iterator.next();

        // pairs each note with the one after it (null for the last note)
        for (ValueEvent next : treeSet) {
            ValueEvent next2 = null;

            if (iterator.hasNext()) {
                next2 = iterator.next();
            }

            Pair<ValueEvent, ValueEvent> pair = new Pair<>(next, next2);

            notePairs.add(pair);
        }

        return notePairs;
    }

    /**
     * All string tracks merge into one TreeSet ordered by ValueEvent's comparison; events it
     * reports equal are kept once.
     */
    private TreeSet<ValueEvent> collectNoteEvents(MidiFile midiFile) {
        TreeSet<ValueEvent> treeSet = new TreeSet<>();

        List<MidiTrack> tracks = midiFile.getTracks();

        // track 0 is skipped; track i carries the notes of string i - 1
        for (int i = 1; i < tracks.size(); i++) {
            MidiTrack track = tracks.get(i);
            treeSet.addAll(collectTimedNotes(track, i - 1));
        }

        return treeSet;
    }

    /**
     * Each subscription starts its own playback through midiPlayer.
     */
    private Observable<ValueEvent> observeNotes(MidiFile song) {
        SongLibraryImpl self = this;

        return Observable.create(emitter -> self.playMidi(song, emitter));
    }

    /**
     * Callbacks return Unit to fit the Kotlin function types FileTailer takes; a true start flag
     * emits a DefaultTailerConfig marker, which the presenter filters out.
     */
    private static Unit emitStart(ObservableEmitter emitter, Boolean start) {
        if(start) {
            if (!emitter.isDisposed()) {
                emitter.onNext(new DefaultTailerConfig());
            }
        }

        return Unit.INSTANCE;
    }

    private static Unit emitNote(ObservableEmitter emitter, TrackEvent note) {
        if (!emitter.isDisposed()) {
            emitter.onNext(NoteFactory.toEventNote(note));
        }

        return Unit.INSTANCE;
    }

    /**
     * Completes only on a true flag; each emit helper skips its call once the subscriber has
     * disposed.
     */
    private static Unit emitComplete(ObservableEmitter emitter, Boolean end) {
        if(end) {
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * getNoteInfo creates midiPlayer before returning the stream that leads here.
     */
    private void playMidi(MidiFile midiFile, ObservableEmitter emitter) throws Exception {
        midiPlayer.start(midiFile,
                (Boolean start) -> { return emitStart(emitter, start); },
                (TrackEvent trackEvent) -> { return emitNote(emitter, trackEvent); },
                (Boolean comp) -> { return emitComplete(emitter, comp); }
        );
    }

    /**
     * Locale.ENGLISH keeps the lowercasing the same under any device locale.
     */
    private static String toLowerKey(String raw) throws Exception {
        return raw.toLowerCase(Locale.ENGLISH);
    }

    private static String spacesToUnderscores(String raw) throws Exception {
        return raw.replace(" ", "_");
    }

    private static String midiPath(String clean) throws Exception {
        return String.format(Locale.ENGLISH, "sfx/solo_game/%s.mid", clean);
    }

    private static FileHandle internalFile(String path) throws Exception {
        return Gdx.files.internal(path);
    }

    private static ObservableSource<MidiFile> readMidi(FileHandle handle) throws Exception {
        try {
            InputStream in = handle.read();
            return Observable.just(new MidiFile(in));
        } catch (IOException e) {
            return Observable.error(e);
        }
    }

    /**
     * Test mode or the toggle setting unlocks every song; a finished state, page past 0, marks
     * every song selected. The list is emitted once, and a SQLException becomes onError.
     */
    private void loadLessons(ObservableEmitter emitter) throws Exception {
        try {
            List<Item> all = new ArrayList<>(database.getAllSongs());

            boolean isTestMode = settings.isTestMode() || platform.getToggleSettings().isEnabled();

            boolean done = isFinished();

            for(Item item : all) {
                if(isTestMode) {
                    item.setLocked(false);
                }

                if(done) {
                    item.setSelected(true);
                }
            }

            if(!emitter.isDisposed()) {
                emitter.onNext(all);
            }
        } catch (SQLException e) {
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private ObservableSource<Boolean> loadSongById(Integer id) throws Exception {
        try {
            return Observable.just(database.isLearned(id));
        } catch (SQLException e) {
            return Observable.error(e);
        }
    }

    private ObservableSource<Item> markLearned(Item item, Integer id) throws Exception {
        try {
            database.markLearned(id);

            return Observable.just(item);
        } catch (SQLException e) {
            return Observable.error(e);
        }
    }

    /**
     * The database write comes first, so the Item's lock flag is cleared only after it succeeds.
     */
    private ObservableSource<Item> markPlayed(Item item, Integer id) throws Exception {
        try {
            database.unlock(id);
            item.setLocked(false);

            return Observable.just(item);
        } catch (SQLException e) {
            return Observable.error(e);
        }
    }

    private TreeSet<ValueEvent> collectTimedNotes(MidiTrack track, int string) {
        TreeSet<ValueEvent> treeSet = new TreeSet<>();
        for (MidiMessage event : track.getEvents()) {
            if (event instanceof MidiNoteMessage) {
                ValueEvent note = NoteFactory.toNoteEvent((MidiNoteMessage) event, string);
                treeSet.add(note);
            }
        }

        return treeSet;
    }

    /**
     * Example: description "Open Road" becomes "open road", then "open_road", then
     * sfx/solo_game/open_road.mid, read from internal files; an IOException while reading becomes
     * an error emission.
     */
    public Observable<MidiFile> loadMidiData(Item song) {
        return Observable.just(song.getDescription())
                .map(path -> toLowerKey(path))
                .map(clean -> spacesToUnderscores(clean))
                .map(path -> midiPath(path))
                .map(path -> internalFile(path))
                .flatMap(file -> readMidi(file));
    }

    @Override
    public Observable<List<Item>> getLessons() {
        SongLibraryImpl self = this;

        return Observable.create(emitter -> self.loadLessons(emitter));
    }

    @Override
    public void reset() {
        storage.reset();
    }

    /**
     * Empty until getNextNote has run once.
     */
    @Override
    public Observable<Item> getCurrent() {
        if(unlockStream == null) {
            unlockStream = Observable.empty();
        }

        return unlockStream;
    }

    @Override
    public boolean isFinished() {
        return storage.getPage() > 0;
    }

    @Override
    public Observable<Boolean> checkNote(Item track) {
        SongLibraryImpl self = this;

        return Observable.just(track)
                .map(Item::getId)
                .flatMap(id -> self.loadSongById(id));
    }

    /**
     * cache runs the database unlock once, on the first subscription, and replays the item to
     * later subscribers such as getCurrent's.
     */
    @Override
    public Observable<Item> getNextNote(Item item) {
        SongLibraryImpl self = this;

        unlockStream =
        Observable.just(item)
                .map(Item::getId)
                .flatMap(id -> self.markPlayed(item, id))
                .cache();

        return unlockStream;
    }

    /**
     * Stops playback in progress before the new song's stream is built; the first call creates the
     * player instead.
     */
    @Override
    public Observable<ValueEvent> getNoteInfo(Item item) {
        FileTailer player = midiPlayer;

        if(player == null) {
            midiPlayer = new FileTailer();
        } else {
            player.stop();
        }

        SongLibraryImpl self = this;

        return loadMidiData(item)
                .flatMap(midi -> self.observeNotes(midi));
    }

    /**
     * Writes the learned flag for the song and emits the same item.
     */
    @Override
    public Observable<Item> skipTo(Item song) {
        SongLibraryImpl self = this;

        return Observable.just(song)
                .map(Item::getId)
                .flatMap(id -> self.markLearned(song, id));
    }

    @Override
    public Observable<List<Pair<ValueEvent, ValueEvent>>> getPairs(Item song) {
        SongLibraryImpl self = this;

        return loadMidiData(song)
                .map(midi -> self.buildSongPairs(midi));
    }

    /**
     * Fret is pitch minus the open-string pitch. Example: pitch 52 on string 3 gives 52 - 50 = 2.
     * field must be 0 to 5.
     */
    @Override
    public int countMatches(int string, int field) {
        return string - NOTE_OFFSETS[field];
    }

    /**
     * PracticePresenter's constructor calls this, raising the solo launch count by 1 before
     * reading it.
     */
    @Override
    public void clearSelection() {
        int level = launchCounter.getSoloLaunchCount();

        launchCounter.setSoloLaunchCount(level + 1);
    }

    /**
     * Example: pitch 40 reads entry 2 of the chord list; a pitch below 38 gives a negative index
     * and List.get throws.
     */
    @Override
    public String getLabel(int stringNumber) {
        // the chord list starts at pitch 38
        final int ID_SHIFT = -38;

        int index = stringNumber + ID_SHIFT;

        NoteSound record = songCatalog.getChordInfos().get(index);

        return record.name;
    }

    @Override
    public Handedness getSettings() {
        return launchCounter.getHandedness();
    }

    @Override
    public int getLevel() {
        return launchCounter.getSoloLaunchCount();
    }

    @Override
    public int getScore() {
        return launchCounter.getPromoImpressions();
    }

    @Override
    public void pause() {
        if(midiPlayer != null) {
            midiPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if(midiPlayer != null) {
            midiPlayer.resumeIfNeeded();
        }
    }

    public SongLibraryImpl(AppComponent platform, ChordResolver songCatalog, AppConfig settings, Settings2 launchCounter, PageNavigator storage) {
        this.database = new SongDatabase(platform.getAdsController());
        this.songCatalog = songCatalog;
        this.settings = settings;
        this.launchCounter = launchCounter;
        this.platform = platform;
        this.storage = storage;
    }

    /**
     * Index and value both carry the string number, and PracticePresenter reads getValue as the
     * string; toEventNote reuses the string already stored on the tailer event.
     */
    private static class NoteFactory {
        static ValueEvent toEventNote(TrackEvent note) {
            return toNoteEvent(note, note.getIndex());
        }

        static ValueEvent toNoteEvent(MidiNoteMessage note, int string) {
            ValueEvent noteEvent = new ValueEvent(note.getTick(),
                    note.getDuration(), note.getChannel(), note.getVelocity(),
                    note.getNote());

            noteEvent.setIndex(string);
            noteEvent.setValue(string);

            return noteEvent;
        }
    }
}
