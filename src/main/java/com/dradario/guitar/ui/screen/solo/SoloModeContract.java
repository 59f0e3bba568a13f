package com.dradario.guitar.ui.screen.solo;

import com.badlogic.gdx.math.Vector2;
import com.dradario.guitar.music.model.KeyNote;
import com.dradario.guitar.song.Note;
import com.dradario.guitar.instrument.model.Musician;
import com.dradario.util.LifecycleView;
import com.dradario.util.MessageView;

import java.util.List;

import kotlin.Pair;

import rx.Observable;

/**
 * Contract for Solo Mode feature, contains all required classes and interfaces.
 * Model-View-Presenter architecture.
 */
public interface SoloModeContract {

    /**
     * Solo mode view.
     */
    interface View extends MessageView, LifecycleView {

        /**
         * Sets current scene.
         *
         * @param scene scene instance to set
         */
        void setScene(Scene scene);

        /**
         * Loading, pause and tutorial each have separate show and hide calls. The contract defines
         * no nesting for repeated calls.
         */
        void showLoading();
        void hideLoading();
        void showMessage(int position, int alignment, String message);
        void showResult();
        void showPause();
        void hidePause();
        void showTutorial();
        void hideTutorial();
        /**
         * The only query on View; every other method here is a command.
         */
        boolean isPlaying();
        void finishLevel();
    }

    /**
     * Solo mode scene.
     */
    interface Scene {

        /**
         * Text placement takes int coordinates, while setSize and getNotePosition work in float.
         */
        void showText(String text, int x, int y);

        void showHint(String text, int x, int y);

        void showNotice(String text, int x, int y);

        void animateIn();

        void animateOut();

        void playSound();
        void updateView();
        void flashNote();
        void scrollLeft();
        void scrollRight();

        void setSpeed(float speed);
        void highlightNote(Note note);
        /**
         * lockInput/unlockInput and enableInput/disableInput are two separate pairs. The contract
         * does not define how they combine.
         */
        void lockInput();
        void unlockInput();
        /**
         * isAnimating, startAnimation and stopAnimation form one group, separate from animateIn
         * and animateOut.
         */
        boolean isAnimating();
        void stopAnimation();
        boolean isVisible();
        void hideScene();
        float getSpeedScale();
        Vector2 getNotePosition(int index);
        void clearAll();
        void clearNotes();
        void setNotes(List<Note> notes);
        /**
         * When the runnable runs is left to the implementation.
         */
        void runAfter(Runnable runnable);
        void enableInput();
        void disableInput();
        void setTitle(String title);
        void resetView();
        void setAlpha(float alpha);
        void setSize(float width, float height);

        void startAnimation();
    }

    /**
     * Solo mode presenter.
     */
    interface Presenter {

        /** Obtain associated musician instance. */
        Musician getMusician();

        /**
         * start and stop are separate from release, which frees the associated resources.
         */
        void start();

        void stop();

        /**
         * Release associated resources.
         */
        void release();

        /**
         * Computes score by given {@code onTime} and {@code length}.
         *
         * @param onTime  time to count
         * @param length  length to count
         * @return score points
         */
        int computeScore(int onTime, int length);

        /**
         * Gets current progress.
         *
         * @return progress
         */
        int getProgress();

        /**
         * Gets level playback speed.
         *
         * @return level scroll speed
         */
        int getSpeed();

        /**
         * Obtain stream that emits notes.
         *
         * @return stream emitting notes
         */
        Observable<List<Note>> observeNotes();

        /**
         * Obtain stream that emits a note for the given {@code note}.
         *
         * @return stream emitting note
         */
        Observable<Note> observeNoteAt(Note note);

        /**
         * Obtain stream that emits current note.
         *
         * @return stream emitting current note
         */
        Observable<Note> observeCurrent();

        /**
         * Obtain stream that emits the note following {@code note}.
         *
         * @return stream emitting note
         */
        Observable<Note> observeNext(Note note);

        /**
         * Obtain stream that emits the note preceding {@code note}.
         *
         * @return stream emitting a previous note
         */
        Observable<Note> observePrevious(Note note);

        /**
         * Obtain single note which should be played.
         *
         * @return stream emitting a single note
         */
        Observable<KeyNote> observeNote(Note note);

        /**
         * Obtain note pairs for the given {@code note}.
         *
         * @param note note to examine
         * @return stream emitting note pair list
         */
        Observable<List<Pair<KeyNote, KeyNote>>> observeNotePairs(Note note);

        /**
         * Obtain whether the given {@code note} is played.
         *
         * @return stream emitting played flag
         */
        Observable<Boolean> observeIsPlayed(Note note);

        /**
         * Gets note name specified by given {@code note} value.
         *
         * @param note note value
         * @return localized note name
         */
        String getNoteName(int note);
    }

    /**
     * These modes are declared here, but no method in this contract takes or returns a State.
     */
    enum State {
        FREE_PLAY,
        LEARN,
        PLAY
    }
}
