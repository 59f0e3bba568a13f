/*
 * Drives a solo practice screen through three modes held in mode: free play, learn, where a MIDI
 * note stream is shown as hints, and play, where the player must hit each expected note in turn.
 * The song list comes from the GamePresenter, is kept in songs so findSong can resolve entry ids,
 * and is interleaved with promo entries before the GameHud shows it. Picking a song either unlocks
 * it, learns it or plays it, and a lesson moves on to play mode when its note stream completes.
 * The view can detach and reattach: refresh drops it and pauses a running lesson, and
 * removeListener stores the new view and redraws for the current mode. Rx subscriptions go into
 * one CompositeDisposable, except learnSubscription, which is held on its own.
 */
package app.game;

import analytics4.Analyst;
import analytics4.SoloModeTracker;
import app.audio.SoundPlayer;
import app.chord2.Item;
import com.badlogic.gdx.math.Vector2;
import promo5.LanviTecLauncherKt;
import promo5.PromoPlacement;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import lanvitec.placement.LanviTecListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import io.reactivex.Observable;
import app.tailer.DefaultTailerConfig;
import app.tailer.ValueEvent;
import app.ui3.RxSchedulers;
import bratazo.AppSong;
import bratazo.LanviTec;
import bratazo.SongEntry;
import bratazo.SongEntry2;
import ui.util.CyclicList;

public class PracticePresenter implements GameView {
    private GameHud view;

    /**
     * Created by the first startPlayMode; its current pair is what showFeedback checks input
     * against in play mode.
     */
    private PairCursor cursor;
    /**
     * Decides how showFeedback, refresh, removeListener and onLevelEnd behave.
     */
    private GameMode mode;
    private final GamePresenter songLibrary;
    private final SoundPlayer player;
    /**
     * Song of the last learn or play session, or of the locked entry last tapped; unlock,
     * restartLesson and showLoading reuse it, and onLevelEnd and resetSession clear it.
     */
    private Item currentSong;
    /**
     * Refilled in place by storeSongs on each list load; findSong searches only this list, so it
     * is empty until the first load.
     */
    private List<Item> songs;
    private final LanviTecListener context;
    /**
     * Solo launch count read after the constructor has raised it, so 1 on the first launch; it
     * picks the first-launch path in setListener and the intro branches in removeListener.
     */
    private int songCount;

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Cleared by onLevelEnd, after which removeListener no longer resets the board or shows the
     * intro.
     */
    private boolean multiSongs;
    /**
     * Counts how often the song list has been shown. The count goes to LanviTec.entriesFor when
     * the next list is built.
     */
    private int listOpenCount = 0;

    /**
     * Set when setListener loads the first-launch list; the next hideHints uses it to queue
     * showUpsell and clears it.
     */
    private boolean pendingStart;
    /**
     * Disposed before a new session or list load so an earlier play-mode load cannot reach
     * onPlayReady.
     */
    private Disposable playSubscription;
    /**
     * Not added to subscriptions, so clearSubscriptions leaves it running; refresh keeps it during
     * a lesson and disposes it by hand in other modes.
     */
    private Disposable learnSubscription;

    /**
     * Speed captured in onSongLocked and put back once by applySpeed; the start value 0 and the
     * used value -1 both mean nothing to restore.
     */
    private float savedSpeed;
    /**
     * Null when songCount is above 3, so every analytics call is guarded.
     */
    private SoloModeTracker analytics;

    /**
     * Shared by onSongPlayed and onSongLearned; Set.add returns false for an id already present,
     * so a Unique_ event fires only on the first play or learn of that id, whichever comes first.
     */
    private final Set<String> uniqueSongIds;

    /**
     * Disposing playSubscription stops a pair list that is still loading from switching the mode
     * to PLAY.
     */
    private void resetToFreePlay() {
        mode = GameMode.FREE_PLAY;

        if (view != null) {
            view.hideTimer();
            view.hideCursor();
        }

        disposeQuietly(playSubscription);
    }

    private void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Acts only on a locked song: resets the page store, then subscribes to getNextNote, which
     * writes the unlock to the database and clears the item's lock flag. Returns true once that
     * chain is subscribed.
     */
    private boolean unlockWithCredits(SongEntry song) {
        if (findSong(song.getId()).isLocked()) {
            songLibrary.reset();

            Observable<Item> unlocksObservable = songLibrary.getNextNote(findSong(song.getId()));

            Disposable subscription = unlocksObservable.subscribe();

            subscriptions.add(subscription);

            return true;
        }

        return false;
    }

    /**
     * Credit unlock is tried only when isFinished reports a page past 0 and the entry is not an
     * AppSong; otherwise the caller gets false and takes its normal path.
     */
    private boolean tryUnlockWithCredits(SongEntry song) {
        if (songLibrary.isFinished() && !(song instanceof AppSong)) {
            return unlockWithCredits(song);
        }

        return false;
    }

    /**
     * Null and already disposed subscriptions are skipped, so fields that were never set can be
     * passed.
     */
    private void disposeQuietly(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * CompositeDisposable.clear disposes every pooled subscription but keeps the container usable
     * for later adds.
     */
    private void clearSubscriptions() {
        subscriptions.clear();
    }

    private void closeSongList() {
        if (view != null) {
            view.hideScore();
        }

        if(analytics != null) {
            analytics.countEvent("List_Closed");
        }
    }

    /**
     * Linear search on the id text; throws IllegalArgumentException when the id is not in songs,
     * which includes any call before the first list load.
     */
    private Item findSong(String songId) {
        for (Item song : songs) {
            if (song.getIdText().equals(songId)) {
                return song;
            }
        }

        throw new IllegalArgumentException("Unknown song id");
    }

    /**
     * A pending play-mode load is disposed first. doOnNext stores the raw songs before the zip, so
     * findSong can resolve ids once entries are shown. Zipping with a one-item Observable pairs
     * the first song list with the promos picked for the current listOpenCount and then completes.
     */
    private void loadTrackList() {
        disposeQuietly(playSubscription);

        PracticePresenter self = this;
        Observable<List<Item>> fetchSongs = songLibrary.getLessons().doOnNext(list -> { self.storeSongs(list); });

        Observable<List<SongEntry>> interleaveSongs =
        fetchSongs
                .zipWith(
                        Observable.just(
                                LanviTec.Companion.promosForScreen(LanviTec.ScreenType.SOLO_GAME, listOpenCount)
                        ),
                        Pair::new
                ).map(
                        pair -> buildTrackItems(pair)
                );

        Disposable subscription =
        interleaveSongs.compose(RxSchedulers.observeSingleTransformer())
                .subscribe(list -> self.showSongList(list), Throwable::printStackTrace);

        addSubscription(subscription);
    }

    /**
     * Shows the title for the note, then for the beat, each skipped when null.
     */
    private void showNextNotes(Pair<ValueEvent, ValueEvent> nextPair) {
        if(nextPair != null) {
            ValueEvent note = nextPair.getFirst();
            ValueEvent beat = nextPair.getSecond();

            if(note != null) {
                view.showTitle(songLibrary.getLabel(note.getNote()));
            }

            if(beat != null) {
                view.showTitle(songLibrary.getLabel(beat.getNote()));
            }
        }
    }

    private void storeSongs(List<Item> items) throws Exception {
        songs.clear();
        songs.addAll(items);
    }

    /**
     * Example with 7 songs: only i = 0 and i = 5 pass the modulo test, giving promo, songs 0 to 4,
     * promo, songs 5 and 6, or 9 entries. An empty song list yields no entries and draws no promo.
     */
    private static List<SongEntry> buildTrackItems(Pair pair) throws Exception {
        List<SongEntry> items = new ArrayList<>();

        List<Item> songs = (List<Item>) pair.getFirst();

        CyclicList page = new CyclicList((Collection) pair.getSecond());

        // a promo entry goes in front of every fifth song
        for (int i = 0; i < songs.size(); i++) {
            if (i % 5 == 0) {
                items.add((SongEntry) page.next());
            }

            items.add(new SongEntry2(songs.get(i)));
        }
        return items;
    }

    /**
     * The count rises even with no view attached, so the next load asks for promos of the next
     * open.
     */
    private void showSongList(List<SongEntry> items) throws Exception {
        listOpenCount++;

        if (view != null) {
            applySpeed();

            view.showBoard();
            view.showPause();
            view.showChords(items);
        }

        if(analytics != null) {
            analytics.countEvent("List_Open");
        }
    }

    /**
     * Runs on the item that skipTo has just marked learned in the database.
     */
    private static void markUnlocked(Item item) throws Exception {
        item.setVisible(true);
    }

    /**
     * Restores a saved speed before showing the entry replayed from getCurrent.
     */
    private void onSongUnlockedInView(GameHud view, SongEntry2 route) throws Exception {
        applySpeed();

        view.showLesson(route);

        if(analytics != null) {
            analytics.countEvent("Song_Unlocked");
        }
    }

    private void showUpsell() {
        view.showIntro();
    }

    /**
     * wantPlay is the learned flag read by checkNote: a song already learned goes to play, any
     * other to learn.
     */
    private void handleLearnChoice(SongEntry2 route, Boolean wantPlay) throws Exception {
        if (wantPlay) {
            onSongPlayed(route);
        } else {
            onSongLearned(route);
        }
    }

    /**
     * Runs when the learn stream is subscribed, so mode is LEARN before the first delayed note
     * arrives.
     */
    private void startLearning(Disposable stream) throws Exception {
        view.showTimer();
        view.hideCursor();
        view.flashError();

        mode = GameMode.LEARN;
    }

    /**
     * Drops the DefaultTailerConfig marker that SongLibraryImpl emits when playback starts, so
     * only real notes reach onNotePlayed.
     */
    private static boolean isPlayableNote(ValueEvent note) throws Exception {
        return note instanceof DefaultTailerConfig == false;
    }

    /**
     * getValue holds the string number and countMatches turns pitch and string into a fret.
     * Example: pitch 67 on string 0 gives 67 - 64 = 3. The marker scrolls to that fret before the
     * hint shows and the note name is played.
     */
    private void onNotePlayed(ValueEvent note) throws Exception {
        if (view != null) {
            int pitch = note.getNote();
            int string = note.getValue();
            int stringFret = songLibrary.countMatches(pitch, string);

            String label = songLibrary.getLabel(pitch);

            scrollToNote(stringFret);

            view.showHint(label, string, stringFret);

            player.play(label);
        }
    }

    /**
     * Runs as soon as the play-mode load is subscribed, 1500 ms before the pairs arrive.
     */
    private void onLearnReady(Disposable stream) throws Exception {
        view.hideCursor();
        view.playSound();
        view.showMenu();
    }

    /**
     * Advancing once makes the first pair current, which showFeedback compares against; mode
     * becomes PLAY only after that.
     */
    private void onPlayReady(List<Pair<ValueEvent, ValueEvent>> pairs) throws Exception {
        cursor.load(pairs);
        showNotes(PairCursor.nextPair(cursor));

        mode = GameMode.PLAY;
    }

    /**
     * Reloads the list so the unlocked state shows.
     */
    private void onUnlockCompleted(Item item) throws Exception {
        loadTrackList();
    }

    /**
     * Null songs are ignored. skipTo writes the learned flag, and the returned item is then made
     * visible on the UI scheduler.
     */
    private void prefetchSong(Item song) {
        if (song == null) {
            return;
        }

        Observable<Item> fetchSong = songLibrary.skipTo(song);

        Disposable subscription = fetchSong.compose(RxSchedulers.observeSingleTransformer())
                .subscribe(song2 -> markUnlocked(song2), Throwable::printStackTrace);

        addSubscription(subscription);
    }

    /**
     * Checks run in order: a credit unlock goes straight to learning; an entry reporting
     * isAvailable goes to onSongLocked; any other asks the database whether the song was learned
     * and lets handleLearnChoice pick play or learn. The last path needs the id in songs, or
     * findSong throws.
     */
    private void onSongSelected(SongEntry2 route) {
        if (tryUnlockWithCredits(route)) {
            onSongLearned(route);
            return;
        }

        if (route.isAvailable()) {
            onSongLocked(route);
            return;
        }

        PracticePresenter self = this;

        Observable<Boolean> learnObservable = songLibrary.checkNote(findSong(route.getId()));

        Observable<Boolean> checkNotePlayed = learnObservable.compose(RxSchedulers.observeSingleTransformer());

        Disposable subscription =
        checkNotePlayed.subscribe(
                userChoice -> self.handleLearnChoice(route, userChoice)
        );

        addSubscription(subscription);
    }

    /**
     * Walks note pairs, keeping the last one returned in current. advance yields null past the end
     * and stays null there; load swaps the iterator but leaves current unchanged until the next
     * advance.
     */
    private static class PairCursor {
        private Iterator<Pair<ValueEvent, ValueEvent>> iterator;
        private Pair<ValueEvent, ValueEvent> current;

        static Pair currentPair(PairCursor provider) {
            return provider.current();
        }

        static Pair nextPair(PairCursor provider) {
            return provider.advance();
        }

        private Pair<ValueEvent, ValueEvent> current() {
            return current;
        }

        private Pair<ValueEvent, ValueEvent> advance() {
            if (iterator.hasNext()) {
                current = iterator.next();
            } else {
                current = null;
            }

            return current;
        }

        void load(List<Pair<ValueEvent, ValueEvent>> pairs) {
            this.iterator = pairs.iterator();
        }
    }

    /**
     * Nothing moves when detached or when the view has no position for that fret.
     */
    private void scrollToNote(int stringFret) {
        if (view != null) {
            Vector2 point = view.getStringPosition(stringFret);

            if (point != null) {
                view.syncHandle(point.x, point.y);
            }
        }
    }

    /**
     * Applies the saved speed once. Example: 1.5 saved, the first call sets tempo 1.5 and resets
     * the field to -1, so the next call does nothing until onSongLocked saves again. Expects view
     * to be set.
     */
    private void applySpeed() {
        if (savedSpeed > 0) {
            view.setTempo(savedSpeed);
            savedSpeed = -1;
        }
    }

    /**
     * The pair's first note is the one to hit: its fret is scrolled to and shown as a tip. The
     * second is shown as the upcoming note with its own fret.
     */
    private void showNotes(Pair<ValueEvent, ValueEvent> pair) {
        if (view == null || pair == null) {
            return;
        }

        ValueEvent note = pair.getFirst();
        ValueEvent beat = pair.getSecond();

        if (note != null) {
            int field = songLibrary.countMatches(note.getNote(), note.getValue());

            scrollToNote(field);

            view.showTip(songLibrary.getLabel(note.getNote()), note.getValue(), field);
        }

        if (beat != null) {
            view.showNote(songLibrary.getLabel(beat.getNote()), beat.getValue(), songLibrary.countMatches(beat.getNote(), beat.getValue()));
        }
    }

    /**
     * Titles come from the pair just matched and tips from the pair that is now current.
     */
    private void showNotePairs(Pair<ValueEvent, ValueEvent> currentPair,
            Pair<ValueEvent, ValueEvent> nextPair) {
        showNextNotes(currentPair);
        showNotes(nextPair);
    }

    /**
     * Expects a view; updateScore calls it only after its null check.
     */
    private void resetSession() {
        mode = GameMode.FREE_PLAY;
        currentSong = null;

        view.hideCursor();
    }

    /**
     * Both sessions are disposed first, so learn and play never run together. Subscribing starts
     * MIDI playback; delay shifts every note and the completion by 1500 ms. The start marker is
     * filtered out, and completion calls restartLesson, which starts play mode on the same song.
     */
    private void startLearnMode(Item song) {
        currentSong = song;

        view.showCountdown();

        disposeQuietly(playSubscription);
        disposeQuietly(learnSubscription);

        PracticePresenter self = this;

        Observable<ValueEvent> noteStream = songLibrary.getNoteInfo(song);

        learnSubscription =
                noteStream.delay(1500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.observeSingleTransformer())
                .doOnSubscribe(stream -> self.startLearning(stream))
                .filter(note -> isPlayableNote(note))
                .doOnComplete(this::restartLesson)
                .subscribe(note -> { self.onNotePlayed(note); }, Throwable::printStackTrace);
    }

    /**
     * Same teardown as startLearnMode, then loads the song's note pairs: onLearnReady runs on
     * subscription and onPlayReady once the pairs arrive 1500 ms later. This subscription is both
     * kept in playSubscription and pooled.
     */
    private void startPlayMode(Item song) {
        currentSong = song;

        if (cursor == null) {
            cursor = new PairCursor();
        }

        PracticePresenter self = this;

        disposeQuietly(playSubscription);
        disposeQuietly(learnSubscription);

        Observable<List<Pair<ValueEvent, ValueEvent>>> song2 = songLibrary.getPairs(song);

        Disposable subscription =
        song2.delay(1500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.observeSingleTransformer())
                .doOnSubscribe(session -> self.onLearnReady(session))
                .subscribe((List<Pair<ValueEvent, ValueEvent>> selected) -> self.onPlayReady(selected), Throwable::printStackTrace);

        playSubscription = subscription;
        addSubscription(subscription);
    }

    /**
     * Disposing learnSubscription stops the delayed notes and the completion that would start play
     * mode.
     */
    private void stopLearnMode() {
        mode = GameMode.FREE_PLAY;

        if (view != null) {
            view.hideTimer();
        }

        disposeQuietly(learnSubscription);
    }

    /**
     * With a view attached, queues showUpsell for the next update only when the first-launch list
     * is pending, passes null otherwise, then clears the flag so the upsell is queued once.
     */
    @Override
    public void hideHints() {
        if (view != null) {
            view.hideIntro();

            Runnable task = null;

            if (pendingStart) {
                final PracticePresenter self = this;

                task = () -> self.showUpsell();
            }

            view.runOnUpdate(task);

            pendingStart = false;

            closeSongList();
        }
    }

    /**
     * Ends a lesson early and starts play mode on the same song, marking it learned first.
     */
    @Override
    public void showResults() {
        stopLearnMode();

        if (view != null) {
            view.playSound();
            view.hideCursor();

            prefetchSong(currentSong);
            startPlayMode(currentSong);
        }
    }

    @Override
    public void updateScore() {
        mode = GameMode.FREE_PLAY;

        if (view != null) {
            view.hideIntro();
            view.showScore();

            resetSession();
        }

        if(analytics != null) {
            analytics.countEndEvent("Finish");
        }
    }

    /**
     * startPlayMode tears down any running lesson or play load; the entry id must be in songs.
     */
    @Override
    public void onSongPlayed(SongEntry route) {
        if (view != null) {
            view.hideIntro();
            view.runOnUpdate(null);
            view.hideScore();
            view.showScore();

            closeSongList();

            startPlayMode(findSong(route.getId()));
        }

        if(analytics != null) {
            analytics.countEvent("No_Unique_Played");

            if(uniqueSongIds.add(route.getId())) {
                analytics.countEvent("Unique_Played");
            }
        }
    }

    /**
     * Outside PLAY, any input is echoed as sound and hint, and in FREE_PLAY delayNextNote(1000)
     * follows. In PLAY, input counts only if its string equals the current pair's first note
     * string and its text matches that note's label ignoring case; other input does nothing.
     */
    @Override
    public void showFeedback(int expectedString, int stringFret, String feedbackText) {
        if (mode != GameMode.PLAY) {
            player.play(feedbackText);

            if (view != null) {
                view.showHint(feedbackText, expectedString, stringFret);
            }

            if (mode == GameMode.FREE_PLAY) {
                delayNextNote(1000);
            }
        } else {
            Pair<ValueEvent, ValueEvent> currentPair = PairCursor.currentPair(cursor);
            ValueEvent mainTip = currentPair.getFirst();

            String actualText = songLibrary.getLabel(mainTip.getNote());

            // Example: current note pitch 64 on string 0; input on string 0 with that note's label
            // passes, the same label on string 1 does not. A match advances the cursor, and a null
            // next pair ends the song.
            if (expectedString == mainTip.getValue() && feedbackText.equalsIgnoreCase(actualText)) {
                player.play(feedbackText);

                delayNextNote(1000);

                Pair<ValueEvent, ValueEvent> nextMajorTip = PairCursor.nextPair(cursor);
                showNotePairs(currentPair, nextMajorTip);

                if(nextMajorTip == null) {
                    onSongComplete();
                }
            }
        }
    }

    /**
     * TimeUnit conversion truncates to whole seconds, so 1000 ms gives 1 and 1500 ms would also
     * give 1. SilentPracticePresenter overrides this to do nothing.
     */
    protected void delayNextNote(long millis) {
        if (view != null) {
            view.setVolume(TimeUnit.MILLISECONDS.toSeconds(millis));
        }
    }

    /**
     * Reloads the list only with a view attached; the TrackList event is counted either way.
     */
    @Override
    public void clearBoard() {
        if (view != null) {
            view.hideIntro();
            view.showScore();

            loadTrackList();
        }

        if(analytics != null) {
            analytics.countEndEvent("TrackList");
        }
    }

    /**
     * Detaches the view. Every pooled subscription ends; a lesson in progress keeps its stream and
     * has its MIDI playback paused so removeListener can resume it, while in other modes the learn
     * stream is disposed.
     */
    @Override
    public void refresh() {
        clearSubscriptions();

        if (view != null && view.isPaused()) {
            view.hideIntro();
            view.runOnUpdate(null);

            closeSongList();
        }

        if (mode == GameMode.LEARN) {
            songLibrary.pause();
        } else {
            disposeQuietly(learnSubscription);
        }

        this.view = null;
    }

    /**
     * Acts only on the first solo launch, songCount 1: loads the list and sets pendingStart for
     * hideHints. The passed view is not stored here.
     */
    @Override
    public void setListener(GameHud view) {
        if (songCount == 1) {
            loadTrackList();
            pendingStart = true;
        }
    }

    /**
     * Stores the view and redraws for the mode: PLAY redraws the current pair and needs cursor
     * set; LEARN shows the timer and resumes playback. Otherwise, while multiSongs holds, launch 2
     * resets the board and later launches show the intro, then the last unlocked item, if any, is
     * replayed from getCurrent and shown.
     */
    @Override
    public void removeListener(GameHud view) {
        this.view = view;

        if (GameMode.PLAY == mode) {
            showNotes(PairCursor.currentPair(cursor));
        } else if (GameMode.LEARN == mode) {
            view.showTimer();
            songLibrary.resume();
        } else {
            if(songCount == 2 && multiSongs) {
                view.resetBoard();
            } else if (songCount > 2 && multiSongs) {
                view.showIntro();
            }

            final PracticePresenter self = this;

            Observable<Item> currentSong = songLibrary.getCurrent();

            Disposable subscription =
                    currentSong.map(SongEntry2::new)
                    .subscribe((route) -> self.onSongUnlockedInView(view, route), Throwable::printStackTrace);

            addSubscription(subscription);
        }
    }

    /**
     * The running session is stopped, then mode is forced to FREE_PLAY. A paused view only has its
     * overlay closed; otherwise the list reloads. multiSongs is cleared only when a view is
     * attached.
     */
    @Override
    public void onLevelEnd() {
        if (GameMode.LEARN == mode) {
            stopLearnMode();
        } else if (GameMode.PLAY == mode) {
            resetToFreePlay();
        }

        currentSong = null;

        mode = GameMode.FREE_PLAY;

        if (view != null) {
            view.showSettings();

            multiSongs = false;

            if (view.isPaused()) {
                view.hideIntro();
                view.runOnUpdate(null);

                closeSongList();
            } else {
                view.showScore();

                view.playSound();

                loadTrackList();
            }
        }
    }

    /**
     * Saves the current speed for applySpeed and remembers the song; a muted view hides the pause
     * control instead of unlocking right away.
     */
    @Override
    public void onSongLocked(SongEntry route) {
        if (view != null) {
            savedSpeed = view.getSpeed();
            currentSong = findSong(route.getId());

            if (view.isMuted()) {
                view.hidePause();
            } else {
                unlock();
            }
        }
    }

    /**
     * Only SongEntry2 entries are acted on here.
     */
    @Override
    public void onSongClicked(SongEntry route) {
        if (view != null) {
            if (route instanceof SongEntry2) {
                onSongSelected((SongEntry2) route);
            }
        }
    }

    /**
     * Runs when the learn stream completes: prefetchSong marks the song learned, then play mode
     * starts on it.
     */
    public void restartLesson() {
        mode = GameMode.FREE_PLAY;

        if (view != null) {
            view.playSound();
            view.hideTimer();
        }

        prefetchSong(currentSong);
        startPlayMode(currentSong);
    }

    @Override
    public void showLoading() {
        if (view != null) {
            view.hideIntro();
            view.showScore();

            if(currentSong != null) {
                startPlayMode(currentSong);
            }
        }

        if(analytics != null) {
            analytics.countEndEvent("Restart");
        }
    }

    public void onSongComplete() {
        mode = GameMode.FREE_PLAY;

        if (view != null) {
            view.showBoard();
            view.clearHints();
            view.hideCursor();
        }
    }

    /**
     * The credit unlock attempt runs before learning starts, whatever it returns; findSong must
     * resolve the id.
     */
    @Override
    public void onSongLearned(SongEntry song) {
        if (view != null) {
            view.hideIntro();
            view.runOnUpdate(null);

            view.showScore();

            closeSongList();

            tryUnlockWithCredits(song);

            startLearnMode(findSong(song.getId()));
        }

        if(analytics != null) {
            analytics.countEvent("No_Unique_Learned");

            if(uniqueSongIds.add(song.getId())) {
                analytics.countEvent("Unique_Learned");
            }
        }
    }

    @Override
    public void lock() {}

    /**
     * Writes the unlock for currentSong and reloads the list when it completes; with no current
     * song nothing happens.
     */
    @Override
    public void unlock() {
        if (currentSong != null) {
            PracticePresenter self = this;
            Observable<Item> song = songLibrary.getNextNote(currentSong);

            song.subscribe(item -> self.onUnlockCompleted(item));
        }
    }

    @Override
    public void openSongbook(SongEntry route) {
        // The entry must be a LanviTec, or this cast throws ClassCastException.
        LanviTec promo = (LanviTec) route;

        LanviTecLauncherKt.launchLanviTec(context, promo.storeUrl(), promo.getAppId(), PromoPlacement.SONGBOOK);
    }

    /**
     * Needs a view. A paused view has its overlay closed and true is returned. Otherwise the
     * lesson stream ends, one Promo_Impression is counted per stored impression (3 stored gives 3
     * events), the mode report is sent, and false is returned.
     */
    @Override
    public boolean isActive() {
        if (view.isPaused()) {
            view.hideIntro();
            view.runOnUpdate(null);

            closeSongList();

            return true;
        } else {
            disposeQuietly(learnSubscription);

            if(analytics != null) {
                for(int i = 0; i < songLibrary.getScore(); i++) {
                    analytics.countEvent("Promo_Impression");
                }

                analytics.sendModeReport();
            }

            return false;
        }
    }

    /**
     * clearSelection raises the solo launch count before getLevel reads it, so songCount includes
     * this launch: the first launch gives 1 and multiSongs false. Tracking exists only while
     * songCount is at most 3.
     */
    public PracticePresenter(GamePresenter songLibrary, Analyst analyst, SoundPlayer player, LanviTecListener context) {
        this.songLibrary = songLibrary;
        this.player = player;
        this.mode = GameMode.FREE_PLAY;
        this.songs = new ArrayList<>();
        this.context = context;

        songLibrary.clearSelection();

        this.songCount = songLibrary.getLevel();
        this.multiSongs = songCount > 1;

        pendingStart = false;

        if(songCount <= 3) {
            analytics = new SoloModeTracker(analyst, songCount);

            analytics.startMode();
            analytics.setParam("Hand", songLibrary.getSettings().getName());
        }

        uniqueSongIds = new HashSet<>();
    }
}
