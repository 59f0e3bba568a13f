/*
 * Drives the game that GameActivity builds from its main menu into the more-apps screen through
 * TouchedGame, which taps labels the way a finger would, and stops the game after each test.
 * openMoreApps taps "More apps" and waits until a PurchaseScreen with at least one CardActor is
 * shown. The tests check the screen's viewport at a wide size, and that its cards leave the
 * backend's lifecycle listeners after going back. They also check that cards start the installed
 * app or a store page, and that a purchase from a product card in the cached promo config ends
 * cancelled without granting anything.
 */
package app.moreapps;

import static app.game2.TouchedGame.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import app.cache2.GsonDiskCache;
import app.card.CardActor;
import app.config2.LogLevel;
import app.game2.TouchedGame;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.custompromos.loader.ConfigResponse;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.Predicate;
import logging.Logger2;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import screens.BaseScreen.ScreenType;
import screens.PurchaseScreen;

/** The more-apps screen, opened from the main menu of the game that GameActivity builds, with the apps of the promo config. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * The package that one test installs, so that its card opens the app rather than the store.
     */
    private static final String TUNER = "com.dradario.guitar.tuner";

    private TouchedGame touched;

    @After
    public void stop() {
        // touched is still null when a test fails before openMoreApps has set it.
        if (touched != null) touched.stop();
    }

    private void openMoreApps() throws Exception {
        touched = TouchedGame.atTheMainMenu();
        // The label text is looked up in the main menu's stage, and its parent actor is touched at
        // its centre.
        touched.tap("More apps");
        // The more-apps screen (MORE_APPS) is a PurchaseScreen.
        assertTrue(touched.run.waitFor(() -> touched.onGame(() -> touched.game.getCurrentScreen() instanceof PurchaseScreen
                && find(touched.root(), CardActor.class, card -> true) != null), 30));
    }

    @Test
    public void theScreenDrawsOnAWidePhone() throws Exception {
        openMoreApps();
        // a world wider than the screen's aspect: the drawn area keeps the screen's height
        assertTrue(touched.onGame(() -> {
            Viewport viewport = touched.game.getCurrentScreen().getStage().getViewport();
            // Runs on the game's thread, which owns the stage; the third argument also centres the
            // camera on the world.
            viewport.update(1920, 1080, true);
            return viewport.getScreenWidth() > 0;
        }));
    }

    @Test
    public void leavingTheScreenLetsItsCardsGo() throws Exception {
        openMoreApps();
        // goBack runs on the game's thread, since it changes the screen shown there.
        touched.onGame(() -> { touched.game.navigator.goBack(); return null; });
        assertTrue(touched.run.waitFor(() -> touched.shown() == ScreenType.MAIN_MENU, 20));

        assertFalse(touched.onGame(() -> {
            // lifecycleListeners must be read on the game's thread; a CardActor still registered
            // there means a card outlived its screen.
            for (LifecycleListener listener : touched.run.lifecycleListeners()) {
                if (listener instanceof CardActor) return true;
            }
            return false;
        }));
    }

    /**
     * Each intent is removed when read, so this waits up to 20 seconds for the first one that
     * passes the test and drops any earlier ones.
     */
    private boolean started(Predicate<Intent> test) {
        return touched.run.waitFor(() -> {
            Intent next = Shadows.shadowOf(touched.activity).getNextStartedActivity();
            return next != null && test.test(next);
        }, 20);
    }

    @Test
    public void aCardOpensTheInstalledAppOrTheStorePageOfAnother() throws Exception {
        // The tuner package is installed with a launcher activity that resolves its MAIN/LAUNCHER
        // intent, so a launch intent can be found for it.
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo tuner = new PackageInfo();
        tuner.packageName = TUNER;
        packages.installPackage(tuner);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = TUNER;
        launcher.activityInfo.name = TUNER + ".Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TUNER), launcher);
        openMoreApps();

        // The card in the middle, of an app that is not installed: its store page.
        touched.tap("Drums");
        assertTrue(started(i -> Intent.ACTION_VIEW.equals(i.getAction())
                && i.getDataString().contains("id=com.dradario.realdrum2free")));

        // A side card comes to the middle first; touched there, the installed app opens.
        touched.tap("Tuner");
        // A one-second idle lets the side card finish moving to the middle before it is touched
        // again.
        touched.run.idle(1000);
        touched.tap("Tuner");
        assertTrue(started(i -> i.getComponent() != null && TUNER.equals(i.getComponent().getPackageName())));
    }

    /** The promo config that the app kept from its server: a product card leads the apps, and the product is listed. */
    private static void cacheConfigWithAProduct() throws Exception {
        String json;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config/default.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject config = new JSONObject(json);
        JSONObject moreApps = config.getJSONObject("features").getJSONObject("moreapps");
        // The new product card is put first, and the bundled apps are copied after it in their own
        // order.
        JSONArray apps = new JSONArray().put(new JSONObject().put("appName", "guitar").put("title", "All guitars")
                .put("appDescription", "Every guitar, no ads").put("appId", "com.dradario.guitar")
                .put("link_to_app", "").put("product_id", "all_guitars"));
        for (int i = 0; i < moreApps.getJSONArray("apps").length(); i++) apps.put(moreApps.getJSONArray("apps").get(i));
        moreApps.put("apps", apps);
        // inapps lists the same all_guitars product as non-consumable, so the card's product can
        // be bought.
        config.put("inapps", new JSONArray().put(new JSONObject().put("product_id", "all_guitars").put("product_type", "nonConsumable")));
        // Discards every log line the cache would write.
        Logger2 quiet = new Logger2() {
            @Override public void println(LogLevel level, String tag, String message, Throwable error) {}
        };
        // The cache entry's key is the asset path the bundled config was read from.
        new GsonDiskCache(RuntimeEnvironment.getApplication(), quiet)
                .put("config/default.json", ConfigResponse.create(config.toString(), Collections.emptyMap()));
    }

    @Test
    public void aPurchaseFromTheScreenEndsCancelledAndGrantsNothing() throws Exception {
        cacheConfigWithAProduct();
        openMoreApps();
        // Buying needs the subscription repository's products loaded, so the wait is for its first
        // loading value to be true.
        assertTrue(touched.run.waitFor(() -> touched.game.context.getSubscriptionRepository().observeLoading().blockingFirst(), 30));

        touched.tap("All guitars");

        // The cancel shows only in the Android log, so the test waits for a line that mentions
        // inapp_purchase_cancelled.
        assertTrue(touched.run.waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg != null && log.msg.contains("inapp_purchase_cancelled")), 20));
        // After the cancel, the toggle setting is still off, the repository is not ready, and the
        // game still shows the purchase screen.
        assertFalse(touched.game.context.getToggleSettings().isEnabled());
        assertFalse(touched.game.context.getSubscriptionRepository().observeReady().blockingFirst());
        assertTrue(touched.onGame(() -> touched.game.getCurrentScreen() instanceof PurchaseScreen));
    }
}
