/*
 * Base activity that hosts the guitar game view in a full-screen layout and connects it to promo
 * configuration, session tracking, activity results and custom audio and file back ends. onCreate
 * builds the game manager, the game and its container, then subscribes to remote features whose
 * values land in fields read through the getters. The session tracker starts on resume and on each
 * touch-down, pauses on pause and stops on stop. Subclasses can replace the game manager through
 * createGameHelper and add views to the shared container.
 */
package com.dradario.guitar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.android.DradarioAndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.GuitarAudio;
import com.badlogic.gdx.backends.android.GuitarFiles;
import com.dradario.core.features.nativeads.NativeAdsFeature;
import com.dradario.custompromos.promos.promo.PromoType;
import com.dradario.exitdialog.ExitDialogFeature;
import com.dradario.guitar.GameManager;
import com.dradario.guitar.RealGuitarApplication;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.R;
import com.dradario.guitar.tracking.SessionTracker;
import com.dradario.moreapps.model.entity.MoreAppsFeature;
import com.dradario.onesignal.PushExtenderService;
import com.dradario.platform.PlatformBridge;
import com.dradario.promo.CustomActionAdapter;
import com.dradario.promo.CustomActionListener;
import com.dradario.promo.PromoHost;
import com.dradario.promo.SimpleSubscriber;

import ads3.AdStatus;
import app.activity.ActivityResultRegistry;
import app.base.ConfigHelper;
import app.config.AppConfig;
import app.promo4.AnalyticsEvent;
import app.promo4.PromoCallback;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

public abstract class GuitarActivity extends DradarioAndroidApplication
        implements PromoCallback, ActivityResultRegistry, PromoHost, AdStatus {
    /**
     * Linked to promoListener in initPromoFeatures before it is registered as the custom promo.
     */
    protected final CustomActionAdapter promoAdapter = new CustomActionAdapter();
    private final CustomActionListener promoListener = new CustomActionListener(this);
    protected GameManager gameHelper;
    protected GuitarAudio guitarAudio;
    protected GuitarFiles guitarFiles;
    protected RelativeLayout gameContainer;
    protected GuitarGame game;
    private SessionTracker sessionTracker;
    private ActivityResultRegistry.ActivityResultListener activityResultListener;
    /**
     * The three feature fields stay null until their remote config observable emits, so their
     * getters can return null early in the lifecycle.
     */
    NativeAdsFeature nativeAds;
    ExitDialogFeature exitDialog;
    MoreAppsFeature moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The helper must exist before the game, which takes it in its constructor, and before
        // initPromoFeatures, whose more-apps subscriber uses it.
        gameHelper = createGameHelper();
        game = new GuitarGame(gameHelper,
                new AppConfig.Builder(getPackageName()).setEnabled(false).setTestMode(false)
                        .setMarket(AppConfig.Market.GOOGLE_PLAY).build());
        game.platformBridge = new PlatformBridge(this);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useImmersiveMode = true;
        // initializeForView returns the rendering view; wrapping it in a RelativeLayout lets
        // subclasses stack ad and overlay views on top of it.
        View gameView = initializeForView(game, cfg);
        gameView.setId(R.id.view_game);
        gameContainer = new RelativeLayout(getApplicationContext());
        gameContainer.addView(gameView);
        setContentView(gameContainer);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        initPromoFeatures();

        // Created last in onCreate; onResume, onPause, onStop, touch handling and setSessionState
        // all use it without a null check.
        sessionTracker = new SessionTracker(this);
    }

    /**
     * Registers the custom promo adapter and subscribes to three named remote features; each
     * emission overwrites the matching field, and a more-apps emission is also pushed into the
     * game manager's more-apps handler.
     */
    protected void initPromoFeatures() {
        ConfigHelper configHelper = getPromoConfigHelper();
        promoAdapter.setListener(promoListener);

        configHelper.registerPromo(PromoType.CUSTOM_PROMO, promoAdapter);

        configHelper.observeFeature("native_ads", NativeAdsFeature.class)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public final void onNext(Object aNativeAdsFeature) {
                        nativeAds = (NativeAdsFeature) aNativeAdsFeature;
                    }
                });

        configHelper.observeFeature("exit_dialog", ExitDialogFeature.class)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public final void onNext(Object aExitDialogFeature) {
                        exitDialog = (ExitDialogFeature) aExitDialogFeature;
                    }
                });

        configHelper.observeFeature("moreapps", MoreAppsFeature.class)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public final void onNext(Object aMoreAppsFeature) {
                        moreApps = (MoreAppsFeature) aMoreAppsFeature;
                        gameHelper.getMoreAppsHandler().setFeature(moreApps);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: re-attaches the activity to the game manager, restarts session
        // timing and reports an app open with the application's analyst, which requires the
        // application to be a RealGuitarApplication.
        gameHelper.attachActivity(this);
        sessionTracker.start();
        PushExtenderService.OpenTimeTracker.reportAppOpen(this, ((RealGuitarApplication) getApplication()).getAnalyst());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An optional registered listener sees the result first; the game manager always receives
        // it afterwards, whether or not a listener is set.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionTracker.pause();
    }

    @Override
    protected void onStop() {
        // The tracker is stopped before super.onStop, whereas onPause pauses it after
        // super.onPause.
        sessionTracker.stop();
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only the initial press of a gesture restarts session timing, so moves and releases don't
        // call start again; the event is always passed on.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            sessionTracker.start();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public Audio getAudio() {
        // From API 21 a single GuitarAudio is built lazily around the inherited audio object and
        // reused; older versions use the default audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (guitarAudio == null) {
                guitarAudio = new GuitarAudio(GuitarActivity.this,
                        audio);
                // The second argument depends on the release: SDK 21 or 22 passes 4, while SDK 23
                // and later pass 2; the first argument is always 6.
                guitarAudio.enableMultiSoundPool(6, Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? 4 : 2);
            }
            return guitarAudio;
        } else {
            return super.getAudio();
        }
    }

    @Override
    public Files getFiles() {
        // Built once, on first request, from the app's assets and returned for every later call.
        if (guitarFiles == null) {
            guitarFiles = new GuitarFiles(this, getAssets());
        }
        return guitarFiles;
    }

    public final NativeAdsFeature getNativeAdsFeature() {
        return nativeAds;
    }

    public final MoreAppsFeature getMoreAppsFeature() {
        return moreApps;
    }

    public final ExitDialogFeature getExitDialogFeature() {
        return exitDialog;
    }

    /**
     * Forwards a state value to the session tracker; valid only after onCreate has created it.
     */
    public final void setSessionState(int value) {
        sessionTracker.setState(value);
    }

    public final RelativeLayout getGameContainer() {
        return gameContainer;
    }

    /**
     * Factory called once in onCreate; overriding it swaps the manager used by the game and by
     * every lifecycle callback.
     */
    protected GameManager createGameHelper() {
        return new GameManager(this);
    }

    public final GuitarGame getGame() {
        return game;
    }

    @Override
    public void onEvent(AnalyticsEvent aPromoEvent) {
        // Promo analytics events are forwarded to the same config helper used for feature
        // registration.
        getPromoConfigHelper().onEvent(aPromoEvent);
    }

    @Override
    public void onDaysSinceLastAppReset(int aDayEvent) {
    }

    @Override
    public void addListener(ActivityResultRegistry.ActivityResultListener aOnActivityResultListener) {
        // Holds one listener; a new one replaces the previous, and removing the held one clears it.
        activityResultListener = aOnActivityResultListener;
    }

    @Override
    public void removeListener(ActivityResultRegistry.ActivityResultListener aOnActivityResultListener) {
        if (activityResultListener == aOnActivityResultListener) activityResultListener = null;
    }

    protected final ConfigHelper getPromoConfigHelper() {
        // The application must be a RealGuitarApplication, or this cast throws ClassCastException.
        return ((RealGuitarApplication) getApplication()).getConfigHelperWrapper().getPromoController();
    }

    @Override
    public final PublishSubject<Unit> getInterstitialEvents() {
        return ((RealGuitarApplication) getApplication()).getApplicationComponent().getReadySignal();
    }

    @Override
    public final Observable<Boolean> getReadyState() {
        // take(1) makes the result emit at most one readiness value and then complete.
        return getPromoConfigHelper().observeReadyState().take(1);
    }

}
