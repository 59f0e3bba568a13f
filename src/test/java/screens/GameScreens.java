package screens;

import static org.junit.Assert.assertTrue;

import app.access.MainMenuScreen;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dradario.guitar.GameActivity;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import gdpr.GdprSettings;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import screens.BaseScreen.ScreenType;
import testing.ReturningUser;

/**
 * The game that GameActivity's wiring builds, run headless, with a screen opened from its main
 * menu; touches are fired on the actors as the stage would deliver them.
 */
final class GameScreens {

    final GameActivity activity = returningUser();
    final GameScreen game = activity.getGuitarGame();
    final HeadlessGame run;

    GameScreens(ScreenType type, Consumer<MainMenuScreen> open) throws Exception {
        run = HeadlessGame.start(game, activity, activity.getFiles());
        assertTrue(run.waitFor(() -> isShown(ScreenType.MAIN_MENU), 30));
        call(() -> {
            open.accept((MainMenuScreen) game.getCurrentScreen());
            return null;
        });
        assertTrue(run.waitFor(() -> isShown(type), 30));
    }

    /**
     * The game of a user who went through the onboarding and settled the consent dialog before, so
     * the splash goes on to the main menu and no dialog covers the screens'.
     */
    private static GameActivity returningUser() {
        new GdprSettings(RuntimeEnvironment.getApplication()).setConsentFlowCompleted(true);
        return ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    boolean isShown(ScreenType type) {
        return game.getCurrentScreen() instanceof BaseScreen
                && ((BaseScreen) game.getCurrentScreen()).getScreenType() == type;
    }

    /** Runs the task on the game's thread; a game loop that died fails the wait. */
    <T> T call(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        assertTrue("the game loop runs", run.waitFor(future::isDone, 15));
        return future.get();
    }

    /** The first actor of that type on the current screen's stage. */
    <T extends Actor> T find(Class<T> type) throws Exception {
        return call(() -> find(game.getCurrentScreen().getStage().getRoot(), type));
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger down and up at the actor's local point, on the game's thread. */
    void tap(Actor actor, float x, float y) throws Exception {
        call(() -> {
            Vector2 stage = actor.localToStageCoordinates(new Vector2(x, y));
            for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setStage(actor.getStage());
                event.setType(type);
                event.setStageX(stage.x);
                event.setStageY(stage.y);
                event.setPointer(0);
                event.setButton(0);
                actor.fire(event);
            }
            return null;
        });
    }

    /** The game saves its state as when the app goes to the background, then comes back. */
    void pauseAndResume() throws Exception {
        call(() -> {
            game.pause();
            game.resume();
            return null;
        });
    }

    void stop() {
        run.stop();
    }
}
