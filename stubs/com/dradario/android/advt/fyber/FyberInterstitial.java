// Stand-in for the maker's ad SDK wrapper's Fyber interstitial (com.dradario.android.advt, not served
// here).
package com.dradario.android.advt.fyber;

import android.app.Activity;

public class FyberInterstitial extends FyberAdvt {
    public FyberInterstitial(Activity activity, String securityToken) {
        super(activity, securityToken);
    }
}
