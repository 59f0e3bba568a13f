package com.dradario.guitar.tablet;

import android.app.Activity;

import com.dradario.guitar.GameManager;

/**
 * The game manager of the tablet activity.
 */
final class TabletGameManager extends GameManager {
    TabletGameManager(Activity activity) {
        super(activity);
    }
}
