/*
 * Connects the activity lifecycle to the Facebook UiLifecycleHelper, to Google Analytics activity
 * tracking and to Facebook app-event activation, and listens for the AdMob ads that subclasses
 * create. onCreate builds the helper. Resume, pause, destroy, state saving and activity results
 * are then forwarded to it after the superclass call. onStart and onStop bracket analytics
 * tracking. When an ad finishes loading, an interstitial is shown at once, while a banner is
 * handed to a ShowAdViewTask that runs before the banner's next draw.
 */
package com.dradario.guitar;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base LibgdxActivity class for tablet and phone versions
 */
public abstract class BaseActivity extends BaseAndroidActivity implements AdListener {
    /**
     * Both ad fields are compared by identity in onReceiveAd(), so they must hold the exact instances that
     * were given this activity as listener.
     */
    protected volatile AdView adView;
    protected volatile InterstitialAd interstitialAd;

    private UiLifecycleHelper lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because every later callback dereferences it; Android always calls onCreate
        // before onResume, onPause and the others, so the field is set by then.
        lifecycleHelper = new UiLifecycleHelper(this, new SessionCallback(this));
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
        // Facebook app events are activated on every resume, with the app id taken from the string
        // resources.
        AppEventsLogger.activateApp(getApplicationContext(), getString(R.string.app_id));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, new DialogCallback(this));
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Identity checks decide which of the two ads loaded; an ad that is neither of them is
        // ignored.
        if (ad == interstitialAd) {
            interstitialAd.show();
        }

        if (ad == adView) {
            runOnNextDraw((AdView) ad,
                    new ShowAdViewTask(this, ad));
        }
    }

    public synchronized AdView getAdView() {
        return adView;
    }
}
