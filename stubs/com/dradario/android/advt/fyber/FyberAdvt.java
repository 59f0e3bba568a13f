// Stand-in for the maker's ad SDK wrapper's Fyber banner (com.dradario.android.advt, not served here).
package com.dradario.android.advt.fyber;

import android.app.Activity;

import com.dradario.android.advt.AdvtAd;

public class FyberAdvt extends AdvtAd {
    private final String securityToken;

    public FyberAdvt(Activity activity, String securityToken) {
        super(activity);
        this.securityToken = securityToken;
    }

    public void setFyberId(String fyberId) {
        adUnitId = fyberId;
    }
}
