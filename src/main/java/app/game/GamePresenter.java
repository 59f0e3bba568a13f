package app.game;

import app.chord2.Item;
import app.tailer.ValueEvent;
import guitar.Handedness;
import java.util.List;
import kotlin.Pair;
import io.reactivex.Observable;

/**
 * Most queries return their result wrapped in Observable rather than as a plain value. countMatches and
 * getLabel identify lines by channel.
 */
public interface GamePresenter {
    Observable<Item> getCurrent();

    boolean isFinished();

    Observable<Boolean> checkNote(Item item);

    int countMatches(int channel, int string);

    Observable<Item> getNextNote(Item item);

    Observable<ValueEvent> getNoteInfo(Item item);

    Observable<Item> skipTo(Item item);

    Observable<List<Pair<ValueEvent, ValueEvent>>> getPairs(Item item);

    Observable<List<Item>> getLessons();

    String getLabel(int channel);

    int getLevel();

    int getScore();

    void reset();

    void clearSelection();

    Handedness getSettings();

    void pause();

    void resume();
}
