package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.access.MainMenuScreen;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import bratazo.SongEntry;
import bratazo.SongEntry2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dradario.guitar.GameActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import ui.starrating.ListItem;
import ui.starrating.ListView;

/** From GameActivity's wiring: the main menu opens solo mode, which lists the songs of data/songs.db. */
@RunWith(RobolectricTestRunner.class)
public class SoloModeTest {

    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

    private static boolean poll(HeadlessGame run, Callable<Boolean> check) {
        try { return run.onGameThread(check); } catch (Exception e) { throw new AssertionError(e); }
    }

    private static ScreenType shown(GameScreen game) {
        return game.getCurrentScreen() instanceof BaseScreen ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : null;
    }

    private static ListView<?> songList(Actor actor) {
        if (actor instanceof ListView && actor.getParent() != null && actor.getParent().getParent() != null) return (ListView<?>) actor;
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) {
            ListView<?> found = songList(child);
            if (found != null) return found;
        }
        return null;
    }

    private List<String> songsInDatabase() throws Exception {
        File copy = File.createTempFile("songs", ".db");
        try (InputStream in = activity.getAssets().open("data/songs.db"); FileOutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        List<String> names = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT display_name FROM song ORDER BY id", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void theMenuOpensSoloModeWithTheSongList() throws Exception {
        GameScreen game = activity.getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        try {
            assertTrue(run.waitFor(() -> poll(run, () -> shown(game) == ScreenType.MAIN_MENU), 30));
            run.onGameThread(() -> { ((MainMenuScreen) game.getCurrentScreen()).openSoloMode(); return null; });
            assertTrue(run.waitFor(() -> poll(run, () -> shown(game) == ScreenType.SOLO_MODE
                    && songList(((SoloModeScreen) game.getCurrentScreen()).getStage().getRoot()) != null), 30));
            List<String> listed = run.onGameThread(() -> {
                List<String> names = new ArrayList<>();
                for (ListItem<?> item : songList(((SoloModeScreen) game.getCurrentScreen()).getStage().getRoot()).getItems()) {
                    if (item.getItem() instanceof SongEntry2) names.add(((SongEntry) item.getItem()).getDisplayName2());
                }
                return names;
            });
            assertEquals(songsInDatabase(), listed);
        } finally {
            run.stop();
        }
    }
}
