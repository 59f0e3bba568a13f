package com.dradario.guitar;

import android.app.Application;
import android.content.Context;

import app.keys.SubscriptionStore;

/**
 * Whether the full version is owned: the app's purchase state.
 */
public final class PurchaseUtils {
    private PurchaseUtils() {
    }

    public static boolean isFullVersion(Context context) {
        return new SubscriptionStore((Application) context.getApplicationContext()).isEnabled();
    }
}
