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
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.GuitarAudio;
import com.badlogic.gdx.backends.android.GuitarFiles;
import com.dradario.analytics.AnalystHolder;
import com.dradario.core.config.GameConfigBuilder;
import com.dradario.core.config.Store;
import com.dradario.core.features.nativeads.NativeAdsFeature;
import com.dradario.custoppromos.PromoConstants;
import com.dradario.custoppromos.PromoEvent;
import com.dradario.custoppromos.PromoOnEventListener;
import com.dradario.custoppromos.compat.ActivityResultHandler;
import com.dradario.custoppromos.helper.ConfigHelper;
import com.dradario.exit_dialog.ExitDialogFeature;
import com.dradario.guitar.GuitarApplication;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.R;
import com.dradario.guitar.component.AppComponent;
import com.dradario.guitar.session.SessionTracker;
import com.dradario.moreapps.model.entity.MoreAppsFeature;
import com.dradario.onesignal.PushExtenderService;
import com.dradario.platform.PlatformBridge;
import com.dradario.promo.CustomActionAdapter;
import com.dradario.promo.CustomActionListener;
import com.dradario.promo.PromoHost;
import com.dradario.promo.ReadinessProvider;
import com.dradario.promo.SimpleSubscriber;

/**
 * Base activity that hosts the libGDX game inside a RelativeLayout and wires promo features,
 * session tracking and custom audio and file backends.
 */
public abstract class GuitarActivity extends AndroidApplication
        implements PromoOnEventListener, ActivityResultHandler, PromoHost, ReadinessProvider {
    protected final CustomActionAdapter promoAdapter = new CustomActionAdapter();
    private final CustomActionListener promoListener = new CustomActionListener(this);
    protected AppComponent gameHelper;
    protected GuitarAudio guitarAudio;
    protected GuitarFiles guitarFiles;
    protected RelativeLayout gameContainer;
    protected GuitarGame game;
    private SessionTracker sessionTracker;
    private ActivityResultHandler.OnActivityResultListener activityResultListener;
    NativeAdsFeature nativeAds;
    ExitDialogFeature exitDialog;
    MoreAppsFeature moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // gameHelper must exist before GuitarGame is built, since the game takes it; subclasses
        // supply it through createGameHelper.
        gameHelper = createGameHelper();
        game = new GuitarGame(gameHelper,
                new GameConfigBuilder().setDebug(false).setLogging(false).setTestMode(false).setVersionCode(12350)
                        .setStore(Store.fromName("google_play")).build());
        // The bridge is set before the game is handed to initializeForView.
        game.platformBridge = new PlatformBridge(this);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useImmersiveMode = true;
        View gameView = initializeForView(game, cfg);
        gameView.setId(R.id.view_game);
        // The game view is wrapped in a container so subclasses can add views such as ad banners
        // on top of it.
        gameContainer = new RelativeLayout(getApplicationContext());
        gameContainer.addView(gameView);
        setContentView(gameContainer);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        initPromoFeatures();

        // sessionTracker is assigned last here; setSessionState and the touch and lifecycle hooks
        // assume onCreate has finished.
        sessionTracker = new SessionTracker(this);
    }

    /**
     * Features arrive asynchronously; nativeAds, exitDialog and moreApps stay null until their
     * onNext fires, so their getters can return null.
     */
    protected void initPromoFeatures() {
        ConfigHelper configHelper = getPromoConfigHelper();
        promoAdapter.setListener(promoListener);

        configHelper.setAdapter(PromoConstants.PromoType.CustomAction, promoAdapter);

        configHelper.onFeature("native_ads", NativeAdsFeature.class)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public final void onNext(Object aNativeAdsFeature) {
                        nativeAds = (NativeAdsFeature) aNativeAdsFeature;
                    }
                });

        configHelper.onFeature("exit_dialog", ExitDialogFeature.class)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public final void onNext(Object aExitDialogFeature) {
                        exitDialog = (ExitDialogFeature) aExitDialogFeature;
                    }
                });

        configHelper.onFeature("moreapps", MoreAppsFeature.class)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public final void onNext(Object aMoreAppsFeature) {
                        moreApps = (MoreAppsFeature) aMoreAppsFeature;
                        // The more-apps handler is updated on every emission, not only the first.
                        gameHelper.getMoreAppsHandler().setFeature(moreApps);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameHelper.onResume(this);
        sessionTracker.onUserActivity();
        // Runs on every resume, not just the first.
        PushExtenderService.Companion.start(this, AnalystHolder.get());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registered listener sees the result first; gameHelper always gets it afterwards.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionTracker.onPause();
    }

    @Override
    protected void onStop() {
        // The tracker is told before super.onStop runs.
        sessionTracker.onStop();
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN counts as activity, so one drag gesture is reported once.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            sessionTracker.onUserActivity();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public Audio getAudio() {
        // From API 21 the custom audio backend is built once and cached; older devices use the
        // default backend.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (guitarAudio == null) {
                guitarAudio = new GuitarAudio(GuitarActivity.this,
                        audio);
                // The second argument is 4 on API 21 and 22 and 2 from API 23.
                guitarAudio.enableMultiSoundPool(6, Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? 4 : 2);
            }
            return guitarAudio;
        } else {
            return super.getAudio();
        }
    }

    @Override
    public Files getFiles() {
        // Built lazily on first request and reused afterwards.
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
     * Throws NullPointerException if called before onCreate has assigned sessionTracker.
     */
    public final void setSessionState(int value) {
        sessionTracker.setState(value);
    }

    public final RelativeLayout getGameContainer() {
        return gameContainer;
    }

    protected AppComponent createGameHelper() {
        return new AppComponent(this);
    }

    public final GuitarGame getGame() {
        return game;
    }

    @Override
    public void onEvent(PromoEvent aPromoEvent) {
        getPromoConfigHelper().onEvent(aPromoEvent);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onDayEvent(int aDayEvent) {
    }

    @Override
    public void setOnActivityResultListener(ActivityResultHandler.OnActivityResultListener aOnActivityResultListener) {
        // Holds one listener; a new one replaces the previous, and null clears it.
        activityResultListener = aOnActivityResultListener;
    }

    protected final ConfigHelper getPromoConfigHelper() {
        // The application must be a GuitarApplication, or this cast throws ClassCastException.
        return ((GuitarApplication) getApplication()).getConfigHelper();
    }

    @Override
    public final rx.Observer<Void> appReadySignal() {
        return ((GuitarApplication) getApplication()).getReadySignal();
    }

    @Override
    public final rx.Observable<Boolean> configInitializedSignal() {
        return getPromoConfigHelper().getInitializeObservable().first();
    }

}
