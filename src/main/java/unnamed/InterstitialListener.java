/*
 * Shows the activity's interstitial once that ad has loaded, and logs the error code when loading
 * fails. Every other ad event is ignored.
 */
package unnamed;

import com.dradario.guitarfree.BaseActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * Shows the activity's interstitial as soon as it is received.
 */
public class InterstitialListener implements AdListener {
    private final BaseActivity activity;

    public InterstitialListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // The identity check skips any ad that is not the activity's current interstitialAd, for
        // example an earlier ad whose field was reassigned before it loaded.
        if (ad == activity.interstitialAd) activity.interstitialAd.show();
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // Only logged at debug level through Logger; no retry is made here.
        Logger.log("interstitial failed: " + errorCode);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }
}
