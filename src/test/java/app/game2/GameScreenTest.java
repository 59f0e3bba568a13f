/*
 * Runs the game that GameActivity builds on the libGDX headless backend through HeadlessGame and
 * checks where its splash screen leads. Each test starts the game with a host and polls with
 * HeadlessGame.waitFor while the Android main looper runs. It reads the current screen type on the
 * game's thread and stops the game loop in a finally block. With a new user, the splash starts the
 * onboarding activity and stays on screen; with the activity from ReturningUser it reaches the
 * main menu with chords loaded; with a host whose banner flag never emits, the splash stays.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads3.AdStatus;
import android.content.Intent;
import app.flow2.FlagProvider;
import app.promo4.AnalyticsEvent;
import app.promo4.PromoCallback;
import com.dradario.guitar.GameActivity;
import com.dradario.guitar.onboarding.OnboardingActivity;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import testing.ReturningUser;

/** The game that GameActivity's own wiring builds, run on the headless backend. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity;
     * setup() takes it through its creation lifecycle before the game is read from it.
     */
    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

    /**
     * Reads the screen on the game's thread, where the game loop swaps screens; a current screen
     * that is not a BaseScreen, or no screen at all, gives null.
     */
    private static ScreenType shown(HeadlessGame run, GameScreen game) throws Exception {
        return run.onGameThread(() -> game.getCurrentScreen() instanceof BaseScreen
                ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : null);
    }

    /** With the bundled config, a new build's first session gets the onboarding after the splash. */
    @Test
    public void aNewUsersSplashOpensTheOnboarding() throws Exception {
        GameScreen game = activity.getGuitarGame();
        // The activity is the host whose app interfaces Gdx.app forwards to, and its files are the
        // ones the game reads.
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        List<String> started = new ArrayList<>();
        try {
            // getNextStartedActivity removes each intent it returns, so every class name seen is
            // kept in the list; without it, an intent read in one poll would be gone by the next.
            assertTrue(run.waitFor(() -> {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) started.add(next.getComponent().getClassName());
                return started.contains(OnboardingActivity.class.getName());
            }, 30));
            // The onboarding is a separate activity, so the game itself is still on the splash.
            assertEquals(ScreenType.SPLASH, shown(run, game));
        } finally {
            run.stop();
        }
    }

    @Test
    public void aReturningUsersSplashLoadsAndOpensTheMainMenu() throws Exception {
        GameScreen game = ReturningUser.of(activity).getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        try {
            assertTrue(run.waitFor(() -> {
                // shown throws a checked exception, which a BooleanSupplier cannot, so it is
                // rethrown as an AssertionError that fails the test.
                try { return shown(run, game) == ScreenType.MAIN_MENU; } catch (Exception e) { throw new AssertionError(e); }
            }, 30));
            // Reaching the menu alone is not enough: the notes must also hold at least one chord.
            assertTrue(game.notes.getChords().size() > 0);
            // No activity was started, so the onboarding was not opened.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            run.stop();
        }
    }

    /** The activity as host, except that its banner flag never comes. */
    public static final class NoBannerHost implements AdStatus, FlagProvider, PromoCallback {
        private final GameActivity activity;
        NoBannerHost(GameActivity activity) { this.activity = activity; }
        @Override public Observable<Boolean> getReadyState() { return activity.getReadyState(); }
        @Override public PublishSubject<Unit> getInterstitialEvents() { return activity.getInterstitialEvents(); }
        /**
         * Observable.never() emits nothing and never completes, so anything waiting on the banner
         * flag waits forever.
         */
        @Override public Observable<Boolean> observeFlag() { return Observable.never(); }
        @Override public void onEvent(AnalyticsEvent event) { activity.onEvent(event); }
        @Override public void onDaysSinceLastAppReset(int days) { activity.onDaysSinceLastAppReset(days); }
    }

    @Test
    public void withoutTheBannerFlagTheSplashStays() throws Exception {
        GameScreen game = activity.getGuitarGame();
        // NoBannerHost is not a libGDX Application, so HeadlessGame's proxy sends getPreferences
        // to the headless backend, and the interfaces it implements to the wrapper.
        HeadlessGame run = HeadlessGame.start(game, new NoBannerHost(activity), activity.getFiles());
        try {
            // A condition that never holds turns waitFor into a five-second wait that keeps idling
            // the main looper; its false result is ignored on purpose.
            run.waitFor(() -> false, 5);
            assertEquals(ScreenType.SPLASH, shown(run, game));
        } finally {
            run.stop();
        }
    }
}
