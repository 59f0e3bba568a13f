// Stand-in for com.applovin.mediation.MaxAdRevenueListener (AppLovin MAX, not served here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
