package com.dradario.guitar;

import android.view.View;

import com.google.ads.Ad;

/**
 * Shows the banner once it has been received and laid out.
 */
final class ShowAdViewTask implements Runnable {
    private final BaseActivity activity;
    private final Ad ad;

    ShowAdViewTask(BaseActivity activity, Ad ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad == activity.getAdView()) {
            activity.getAdView().setVisibility(View.VISIBLE);
        }
    }
}
