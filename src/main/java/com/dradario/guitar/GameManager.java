package com.dradario.guitar;

import android.app.Activity;

/**
 * Ties the game to the activity in the foreground. The back key, handed to the game thread, leaves
 * the activity: the game has no screen of its own to go back from.
 */
public class GameManager {
    private Activity activity;
    private GuitarGame game;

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
}
