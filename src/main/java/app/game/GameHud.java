/*
 * Declares the display and control calls the game makes on its heads-up layer. These include
 * overlays shown and hidden in pairs (intro, pause, timer, score), tips, notes and hints placed at
 * positions, board and chord display, sound, volume and tempo. It also has queries for pause,
 * mute, speed and string positions.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import bratazo.SongEntry;
import bratazo.SongEntry2;
import java.util.List;

/**
 * Tips, notes and hints are placed at integer UI coordinates, while syncHandle takes float
 * positions.
 */
public interface GameHud {

    void showLesson(SongEntry2 entry);

    void showIntro();

    void hideIntro();

    boolean isPaused();

    void showPause();

    void hidePause();

    void hideCursor();

    void showSettings();

    void showTimer();

    void showBoard();

    void showTip(String text, int uiX, int uiY);

    void showCountdown();

    Vector2 getStringPosition(int index);

    void flashError();

    void playSound();

    void syncHandle(float x, float y);

    void showMenu();

    void hideScore();

    void showTitle(String label);

    void showScore();

    void hideTimer();

    boolean isMuted();

    void setVolume(float volume);

    void showChords(List<SongEntry> defaultEntries);

    void resetBoard();

    void showNote(String str, int x, int y);

    float getSpeed();

    void setTempo(float tempo);

    void showHint(String str, int x, int y);

    void runOnUpdate(Runnable r);

    void clearHints();
}
