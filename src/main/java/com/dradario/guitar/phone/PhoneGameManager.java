package com.dradario.guitar.phone;

import android.app.Activity;

import com.dradario.guitar.GameManager;

/**
 * The game manager of the phone activity.
 */
final class PhoneGameManager extends GameManager {
    PhoneGameManager(Activity activity) {
        super(activity);
    }
}
