package com.dradario.guitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Game;
import com.dradario.engine.screens.GameScreen;
import com.dradario.platform.PlatformBridge;

import app.config.AppConfig;

/**
 * The libGDX game that the older activities host (phone/tablet and free editions). Its screens are
 * not part of this program: it starts with none and shows whatever screen it is given. Dialogs go
 * through the activity it is attached to, on that activity's UI thread.
 */
public class GuitarGame extends Game {
    private GameManager gameManager;
    private GameListener gameListener;
    private Activity activity;
    private AppConfig config;
    /** The game's way to the platform, set by the activity before the game starts. */
    public PlatformBridge platformBridge;

    public GuitarGame() {
    }

    public GuitarGame(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    /** The guitar screen's game: its helper and the store configuration of the build. */
    public GuitarGame(GameManager gameManager, AppConfig config) {
        this.gameManager = gameManager;
        this.config = config;
    }

    @Override
    public void create() {
    }

    @Override
    public GameScreen getScreen() {
        return (GameScreen) super.getScreen();
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public GameListener getGameListener() {
        return gameListener;
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(final String message, final String button, final DialogInterface.OnClickListener listener) {
        final Activity host = activity;
        if (host == null) return;
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(host).setMessage(message).setPositiveButton(button, listener).show();
            }
        });
    }
}
