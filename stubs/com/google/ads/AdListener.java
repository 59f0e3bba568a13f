// Stand-in for the legacy AdMob SDK's AdListener (com.google.ads, not served here), under the names its
// callers override: a(Ad) the ad's screen was dismissed, a(Ad, ErrorCode) no ad was received, b(Ad) the
// user left the app, c(Ad) the ad's screen is presented, d(Ad) an ad was received.
package com.google.ads;

public interface AdListener {
    void a(Ad ad);

    void a(Ad ad, AdRequest.ErrorCode errorCode);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
