/*
 * Adds game-screen calls to the base view and locker contracts: loading, hints, board, per-string
 * feedback, score, results and GameHud listener registration.
 */
package app.game;

import app.ui3.BaseView;
import app.ui3.Locker;

public interface GameView extends BaseView, Locker {
    void showLoading();

    void removeListener(GameHud listener);

    void setListener(GameHud listener);

    void hideHints();

    void refresh();

    void clearBoard();

    void showFeedback(int channel, int string, String chord);

    void updateScore();

    boolean isActive();

    void showResults();

    void onLevelEnd();
}
