package com.dradario.guitar;

/**
 * The back key, run on the game thread: the activity's game manager handles it.
 */
final class BackPressedTask implements Runnable {
    private final BaseAndroidActivity activity;

    BackPressedTask(BaseAndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getGameManager().onBackPressed();
    }
}
