// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin MAX, not served here): what the SDK
// hands back once initialised; the stand-in has nothing to report.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
