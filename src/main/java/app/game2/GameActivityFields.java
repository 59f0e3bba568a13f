/*
 * Static setters that place prebuilt collaborators into the fields of a GameActivity, one distinct
 * field per method, with no checks and no other logic. The caller must run them after the activity
 * exists and before the activity reads these fields. The order among them does not matter, since
 * no two methods write the same field. Which field a method writes is given by its body, not by
 * its name.
 */
package app.game2;

import ads.AdvtManager;

import android.widget.RelativeLayout;

import app.ads4.AdBannerController;
import app.promo5.PromoManager;
import app.navigation.PromoNavigator;
import promo4.PromoDispatcher;
import app.unlock.UnlockController;
import app.analytics3.PredictionTracker;

import ads3.InterstitialController;

import analytics4.Analyst;

import billing2.IdleTimer;
import billing2.PurchaseObserver;

import com.badlogic.gdx.Files;
import com.dradario.guitar.GameActivity;

import he.ConsentFlow;
import he.ConsentSdk;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

public final class GameActivityFields {
    /**
     * Writes the banner controller into advtHolder; a null argument is stored as is and replaces
     * any earlier value.
     */
    public static void injectTrackSource(GameActivity gameActivity, AdBannerController adsTracker) {
        gameActivity.advtHolder = adsTracker;
    }

    public static void injectAdController(GameActivity gameActivity, AdvtManager advtManager) {
        gameActivity.appEventTracker = advtManager;
    }

    public static void injectInputHandler(GameActivity gameActivity, Analyst analyst) {
        gameActivity.analyst = analyst;
    }

    /**
     * Stores the reference, not a copy, so later changes the caller makes to these layout params
     * are seen by the activity too.
     */
    public static void injectLayoutParams(GameActivity gameActivity, RelativeLayout.LayoutParams layoutParams) {
        gameActivity.bannerParams = layoutParams;
    }

    public static void injectFormatter(GameActivity gameActivity, PromoManager configHelperWrapper) {
        gameActivity.configHelperWrapper = configHelperWrapper;
    }

    public static void injectEventLog(GameActivity gameActivity, ConsentFlow consentDialogHandler) {
        gameActivity.consentDialogHandler = consentDialogHandler;
    }

    public static void injectMetrics(GameActivity gameActivity, ConsentSdk consentResolver) {
        gameActivity.consentResolver = consentResolver;
    }

    public static void injectPreferences(GameActivity gameActivity, PromoDispatcher customPromoInterceptor) {
        gameActivity.customPromoInterceptor = customPromoInterceptor;
    }

    public static void injectNetwork(GameActivity gameActivity, UnlockController dynamicLinksSubscriptionManager) {
        gameActivity.dynamicLinksSubscriptionManager = dynamicLinksSubscriptionManager;
    }

    public static void injectBilling(GameActivity gameActivity, PredictionTracker firebasePredictionManager) {
        gameActivity.firebasePredictionManager = firebasePredictionManager;
    }

    public static void injectFiles(GameActivity gameActivity, Files guitarFiles) {
        gameActivity.guitarFiles = guitarFiles;
    }

    /**
     * Links the activity to the GameScreen it hosts; nothing in the screen is started or
     * configured here.
     */
    public static void injectGameScreen(GameActivity gameActivity, GameScreen guitarGame) {
        gameActivity.guitarGame = guitarGame;
    }

    public static void injectSoundPlayer(GameActivity gameActivity, InterstitialController interstitialInterceptor) {
        gameActivity.interstitialInterceptor = interstitialInterceptor;
    }

    public static void injectRootLayout(GameActivity gameActivity, RelativeLayout layout) {
        gameActivity.layout = layout;
    }

    public static void injectPurchases(GameActivity gameActivity, PromoNavigator promoNavigatorLifecycle) {
        gameActivity.promoNavigatorLifecycle = promoNavigatorLifecycle;
    }

    public static void injectDataLoader(GameActivity gameActivity, PurchaseObserver purchaseChanges) {
        gameActivity.purchaseChanges = purchaseChanges;
    }

    /**
     * The subject is shared by reference, so values emitted on it by any holder reach every
     * subscriber of this one instance.
     */
    public static void injectLifecycle(GameActivity gameActivity, PublishSubject<Unit> readyToShowPromoSubject) {
        gameActivity.readyToShowPromoSubject = readyToShowPromoSubject;
    }

    /**
     * Like the others, this overwrites without checking whether the field was already set, so a
     * second call replaces the first object.
     */
    public static void injectProgress(GameActivity gameActivity, IdleTimer screenOffManager) {
        gameActivity.screenOffManager = screenOffManager;
    }
}
