/*
 * Compares the running device's Android API level against a required minimum; the class has no
 * instances.
 */
package com.dradario.util.os;

import android.os.Build;

/**
 * The running Android version.
 */
public final class OsVersion {
    private OsVersion() {
    }

    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
