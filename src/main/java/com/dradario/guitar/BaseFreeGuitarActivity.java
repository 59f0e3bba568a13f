package com.dradario.guitar;

import android.os.Bundle;

import com.dradario.android.ads.AdManager;
import com.dradario.guitar.activity.GuitarActivity;

/**
 * A guitar screen with the ad manager's banners: once the game is in place, the screen places its
 * banners with the manager (attachAdManager).
 */
public abstract class BaseFreeGuitarActivity extends GuitarActivity {
    protected AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = new AdManager();
        attachAdManager(adManager);
    }

    protected abstract void attachAdManager(AdManager adManager);
}
