package com.dradario.guitar.ads;

import android.app.Activity;

import com.dradario.android.advt.AdvtPosition;
import com.dradario.android.advt.apprelated.AppRelatedAdBase;

/**
 * The guitar screen's app-related banner, at the top or the bottom of the screen.
 */
public class AppRelatedAd extends AppRelatedAdBase {
    public AppRelatedAd(Activity activity, AdvtPosition position) {
        super(activity, position);
    }
}
