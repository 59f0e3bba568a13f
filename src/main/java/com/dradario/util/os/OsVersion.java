package com.dradario.util.os;

import android.os.Build;

/**
 * The running platform's API level, checked against a given one.
 */
public final class OsVersion {

    private OsVersion() {
    }

    public static boolean isAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
