package app.chord;

import static org.junit.Assert.assertTrue;

import app.access.MainMenuScreen;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import com.badlogic.gdx.Gdx;
import com.dradario.guitar.GameActivity;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;

/** The chords mode, opened from the main menu of the game that GameActivity's wiring builds. */
@RunWith(RobolectricTestRunner.class)
public class ChordsModeTest {

    /** Read from the test thread, so a game loop that died fails the wait instead of hanging it. */
    private static boolean isShown(GameScreen game, ScreenType type) {
        return game.getCurrentScreen() instanceof BaseScreen
                && ((BaseScreen) game.getCurrentScreen()).getScreenType() == type;
    }

    @Test
    public void theMenuOpensTheChordsMode() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameScreen game = activity.getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        try {
            assertTrue(run.waitFor(() -> isShown(game, ScreenType.MAIN_MENU), 30));
            run.onGameThread(() -> {
                ((MainMenuScreen) game.getCurrentScreen()).openChordsMode();
                return null;
            });
            assertTrue(run.waitFor(() -> game.getCurrentScreen() instanceof ChordsModeScreen
                    && isShown(game, ScreenType.CHORDS_MODE), 30));
            // The loop still runs after the screen's first frames, and the screen filled its stage.
            FutureTask<Integer> actors = new FutureTask<>(() -> game.getCurrentScreen().getStage().getActors().size);
            Gdx.app.postRunnable(actors);
            assertTrue(run.waitFor(actors::isDone, 10));
            assertTrue(actors.get() > 0);
        } finally {
            run.stop();
        }
    }
}
