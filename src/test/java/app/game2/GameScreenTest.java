package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads3.AdStatus;
import app.flow2.FlagProvider;
import app.promo4.AnalyticsEvent;
import app.promo4.PromoCallback;
import com.dradario.guitar.GameActivity;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;

/** The game that GameActivity's own wiring builds, run on the headless backend. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

    private static ScreenType shown(HeadlessGame run, GameScreen game) throws Exception {
        return run.onGameThread(() -> game.getCurrentScreen() instanceof BaseScreen
                ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : null);
    }

    @Test
    public void splashLoadsAndOpensTheMainMenu() throws Exception {
        GameScreen game = activity.getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        try {
            assertTrue(run.waitFor(() -> {
                try { return shown(run, game) == ScreenType.MAIN_MENU; } catch (Exception e) { throw new AssertionError(e); }
            }, 30));
            assertTrue(game.notes.getChords().size() > 0);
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
        @Override public Observable<Boolean> observeFlag() { return Observable.never(); }
        @Override public void onEvent(AnalyticsEvent event) { activity.onEvent(event); }
        @Override public void onDaysSinceLastAppReset(int days) { activity.onDaysSinceLastAppReset(days); }
    }

    @Test
    public void withoutTheBannerFlagTheSplashStays() throws Exception {
        GameScreen game = activity.getGuitarGame();
        HeadlessGame run = HeadlessGame.start(game, new NoBannerHost(activity), activity.getFiles());
        try {
            run.waitFor(() -> false, 5);
            assertEquals(ScreenType.SPLASH, shown(run, game));
        } finally {
            run.stop();
        }
    }
}
