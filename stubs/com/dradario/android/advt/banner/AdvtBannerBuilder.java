// Stand-in for the maker's ad SDK wrapper's mediated banner (com.dradario.android.advt, not served
// here): a banner with its AdMob fallback id.
package com.dradario.android.advt.banner;

import android.app.Activity;

import com.dradario.android.advt.AdvtAd;

public abstract class AdvtBannerBuilder extends AdvtAd {
    protected AdvtBannerBuilder(Activity activity) {
        super(activity);
    }

    public void setAdmobId(String admobId) {
        adUnitId = admobId;
    }
}
