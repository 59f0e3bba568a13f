package com.dradario.guitar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.guitar.onboarding.OnboardingActivity;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import screens.BaseScreen;

/**
 * The host's part of a start: the Application from the manifest, the launcher activity, and the
 * game that activity built, run on libGDX's headless backend for a few seconds. Prints the screens
 * shown with the texts of their labels and the activities started (a new user's onboarding, which
 * the user leaves at once), and writes the activity window to target/start.png.
 * Run: mvn -q -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static void labels(Actor actor, List<String> texts) {
        if (actor instanceof Label && actor.isVisible()) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) labels(child, texts);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("launcher " + launcher.getName());
        GameActivity activity = (GameActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        GameScreen game = activity.getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        List<Object> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Object screen = run.onGameThread(() -> game.getCurrentScreen() instanceof BaseScreen
                    ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : game.getCurrentScreen());
            if (screen != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(screen))) {
                shown.add(screen);
                System.out.println("screen shown: " + screen);
                // The screen fills its stage over its first frames; its labels are read a second later.
                run.idle(1000);
                System.out.println("  labels: " + run.onGameThread(() -> {
                    List<String> texts = new ArrayList<>();
                    if (game.getCurrentScreen() != null && game.getCurrentScreen().getStage() != null) {
                        labels(game.getCurrentScreen().getStage().getRoot(), texts);
                    }
                    return texts;
                }));
            }
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                String name = started.getComponent() != null ? started.getComponent().getClassName() : started.toString();
                System.out.println("activity started: " + name);
                // The user leaves the onboarding: the game activity, back in front, resumes the game.
                if (name.equals(OnboardingActivity.class.getName())) {
                    run.onGameThread(() -> {
                        game.pause();
                        game.resume();
                        return null;
                    });
                }
            }
            run.idle(100);
        }
        run.stop();

        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screens " + shown + "; window " + window.getWidth() + "x" + window.getHeight() + " -> target/start.png");
    }
}
