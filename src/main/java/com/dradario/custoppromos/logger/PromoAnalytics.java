/*
 * Process-wide analytics singleton that forwards events to an injected Analytics implementation
 * and drops them when none was given.
 */
package com.dradario.custoppromos.logger;

import android.util.Log;

import java.util.Map;

public class PromoAnalytics implements Analytics {
    private static PromoAnalytics sLogger;

    private Analytics mImpl;

    private PromoAnalytics(Analytics impl) {
        mImpl = impl;
    }

    public static void injectImpl(Analytics impl) {
        // Each call replaces the singleton, so references obtained earlier keep their old
        // implementation.
        sLogger = new PromoAnalytics(impl);
    }

    public static PromoAnalytics getInstance() {
        if (sLogger == null) {
            // Created without an implementation, so events are discarded until injectImpl installs
            // a new instance.
            sLogger = new PromoAnalytics(null);
        }
        return sLogger;
    }

    @Override
    public void send(String eventName, Map<String, String> data) {
        // data must not be null, because its values are written to the debug log before
        // forwarding.
        Log.d(PromoAnalytics.class.getSimpleName(), "TAG:" + eventName + " PARAMS: " + data.values());
        if (mImpl != null) {
            mImpl.send(eventName, data);
        }
    }

    @Override
    public void send(String eventName) {
        if (mImpl != null) {
            mImpl.send(eventName);
        }
    }
}
