// Stand-in for the maker's ad SDK wrapper's app-related banner (com.dradario.android.advt, not served
// here): a banner at the top or the bottom of the screen.
package com.dradario.android.advt.apprelated;

import android.app.Activity;

import com.dradario.android.advt.AdvtAd;
import com.dradario.android.advt.AdvtPosition;

public abstract class AppRelatedAdBase extends AdvtAd {
    private final AdvtPosition position;

    protected AppRelatedAdBase(Activity activity, AdvtPosition position) {
        super(activity);
        this.position = position;
    }

    public void setId(String id) {
        adUnitId = id;
    }
}
