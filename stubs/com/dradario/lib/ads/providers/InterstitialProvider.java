// Stand-in for the maker's ad library interstitial provider (com.dradario.lib.ads, not served here).
package com.dradario.lib.ads.providers;

public interface InterstitialProvider {
    void load();

    void show();
}
