/*
 * Builds the fullscreen screen that hosts the libGDX game and leaves ad placement to subclasses
 * through setupAds. Subclasses call startGame from onCreate. It records the game mode, sets the
 * window flags and creates the shared game once. It then adds the game view to a RelativeLayout
 * root, lets the subclass add ads, and sets the root as content. Each resume re-attaches this
 * activity to the game manager, and Back presses are posted to the libGDX thread instead of
 * closing the activity.
 */
package com.dradario.guitar;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DradarioAndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dradario.guitar.data.settings.DisplaySettings;

public abstract class BaseAndroidActivity extends DradarioAndroidApplication {
    protected volatile RelativeLayout rootLayout;
    protected static GuitarGame gameRenderer;
    protected GameManager gameManager;

    @SuppressLint("NewApi")
    protected void startGame(GameMode gameMode, GameManager gameManager) {
        DeviceConfig.gameMode = gameMode;
        // requestWindowFeature has to come before the setContentView call below, or Android
        // throws, so the window setup precedes the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        rootLayout = new RelativeLayout(this);

        // The game is static and created only once, then shared by later activity instances.
        this.gameManager = gameManager;
        // On later activity instances the new manager is stored, but setGame is not called on it.
        if (gameRenderer == null) {
            gameRenderer = new GuitarGame(this.gameManager);
            this.gameManager.setGame(gameRenderer);
        }

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.maxSimultaneousSounds = 16;
        cfg.useWakelock = false;

        View gameView = initializeForView(gameRenderer, cfg);
        // The id lets onKeyDown find this view to give it focus.
        gameView.setId(R.id.gameView);
        rootLayout.addView(gameView);

        // Runs after the game view is added, so ad views the subclass adds to rootLayout are later
        // children and draw over the game.
        setupAds();

        setContentView(rootLayout);

        // Below Honeycomb the menu-key setting is left untouched; API levels 11 through 14 record
        // false, and later ones ask ViewConfiguration whether a permanent menu key exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                DisplaySettings.getInstance().setHasMenuKey(ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey());
            } else {
                DisplaySettings.getInstance().setHasMenuKey(false);
            }
        }
    }

    protected abstract void setupAds();

    @Override
    protected void onResume() {
        super.onResume();
        getGameManager().attachActivity(this);
    }

    protected void runOnNextDraw(final View v, final Runnable r) {
        v.getViewTreeObserver().addOnPreDrawListener(new RunnablePreDrawListener(this, r, v));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        findViewById(R.id.gameView).requestFocus();
        boolean result;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here and handled on the libGDX thread by a BackPressedTask.
            Gdx.app.postRunnable(new BackPressedTask(this));
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(true);
        refreshLayout();
    }

    protected void refreshLayout() {
        if (rootLayout != null) {
            rootLayout.invalidate();
            rootLayout.requestLayout();
            rootLayout.requestFocus();
        }
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public GameManager getGameManager() {
        return gameManager;
    }
}
