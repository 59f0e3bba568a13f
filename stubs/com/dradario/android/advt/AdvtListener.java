// Stand-in for the maker's ad SDK wrapper's listener (com.dradario.android.advt, not served here).
package com.dradario.android.advt;

public class AdvtListener {
    public void onAdFailed(AdvtAd ad, AdvtErrorType errorType) {
    }

    public void onAdLoaded(AdvtAd ad) {
    }
}
