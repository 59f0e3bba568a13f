package app.game;

import app.chord2.Item;
import app.tailer.ValueEvent;
import guitar.Handedness;
import java.util.List;
import kotlin.Pair;
import mk.k_2;

/**
 * Most queries return their result wrapped in k_2 rather than as a plain value. countMatches and
 * getLabel identify lines by channel.
 */
public interface GamePresenter {
    k_2<Item> getCurrent();

    boolean isFinished();

    k_2<Boolean> checkNote(Item item);

    int countMatches(int channel, int string);

    k_2<Item> getNextNote(Item item);

    k_2<ValueEvent> getNoteInfo(Item item);

    k_2<Item> skipTo(Item item);

    k_2<List<Pair<ValueEvent, ValueEvent>>> getPairs(Item item);

    k_2<List<Item>> getLessons();

    String getLabel(int channel);

    int getLevel();

    int getScore();

    void reset();

    void clearSelection();

    Handedness getSettings();

    void pause();

    void resume();
}
