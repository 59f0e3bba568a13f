package com.dradario.guitar;

import android.app.Activity;
import android.content.Intent;

/**
 * Ties the game to the activity in the foreground. The back key, handed to the game thread, leaves
 * the activity: the game has no screen of its own to go back from.
 */
public class GameManager {
    private Activity activity;
    private GuitarGame game;
    private final MoreAppsHandler moreAppsHandler = new MoreAppsHandler();

    public GameManager(Activity activity) {
        this.activity = activity;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (game != null) game.setActivity(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setGame(GuitarGame game) {
        this.game = game;
        game.setActivity(activity);
    }

    public GuitarGame getGame() {
        return game;
    }

    public void onBackPressed() {
        final Activity host = activity;
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.finish();
            }
        });
    }

    public MoreAppsHandler getMoreAppsHandler() {
        return moreAppsHandler;
    }

    /**
     * The activity's results, handed on after its own listener: the game starts no screen for a
     * result, so none waits here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
