package app.game2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.guitar.GameActivity;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import testing.ReturningUser;

/**
 * The game that GameActivity's wiring builds for a user past the onboarding, run on the headless
 * backend up to its main menu, and touched as a finger would: down, then up, at the centre of an
 * actor of the screen shown.
 */
public final class TouchedGame {

    public final GameActivity activity;
    public final GameScreen game;
    public final HeadlessGame run;

    private TouchedGame(GameActivity activity) throws Exception {
        this.activity = activity;
        this.game = activity.getGuitarGame();
        this.run = HeadlessGame.start(game, activity, activity.getFiles());
    }

    public static TouchedGame atTheMainMenu() throws Exception {
        TouchedGame touched = new TouchedGame(ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get()));
        if (!touched.run.waitFor(() -> touched.shown() == ScreenType.MAIN_MENU, 30)) {
            touched.run.stop();
            throw new AssertionError("no main menu");
        }
        return touched;
    }

    public ScreenType shown() {
        return onGame(() -> game.getCurrentScreen() instanceof BaseScreen
                ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : null);
    }

    /** Runs the task on the game's thread. */
    public <T> T onGame(Callable<T> task) {
        try {
            return run.onGameThread(task);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The root of the stage of the screen shown; read it on the game's thread. */
    public Actor root() {
        return game.getCurrentScreen().getStage().getRoot();
    }

    /** Touches the row, card or button that shows the text. */
    public void tap(String text) {
        onGame(() -> { tap(labelled(root(), text)); return null; });
    }

    public void stop() {
        run.stop();
    }

    public static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof Group) for (Actor child : ((Group) root).getChildren()) {
            T found = find(child, type, test);
            if (found != null) return found;
        }
        return null;
    }

    /** The actor that shows the text: the parent of its label. */
    public static Actor labelled(Actor root, String text) {
        Label label = find(root, Label.class, l -> l.getText().toString().equals(text));
        if (label == null) throw new AssertionError("no label " + text);
        return label.getParent();
    }

    /** Touches what the stage finds at the centre of the actor (the actor itself when it lies outside the view). */
    public static void tap(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Actor hit = actor.getStage().hit(at.x, at.y, true);
        Actor target = hit != null && hit.isDescendantOf(actor) ? hit : actor;
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(at.x);
            event.setStageY(at.y);
            target.fire(event);
        }
    }
}
