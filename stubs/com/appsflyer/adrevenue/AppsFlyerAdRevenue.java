// Stand-in for the AppsFlyer ad revenue connector (com.appsflyer.adrevenue; not served here):
// initialize keeps and logs the configured instance; it sends nothing.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

public final class AppsFlyerAdRevenue {
    private static AppsFlyerAdRevenue instance;

    private final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
        Log.i("AppsFlyerAdRevenue", "initialize " + adRevenue.application.getPackageName());
    }

    public static final class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
