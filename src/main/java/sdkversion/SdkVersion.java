/*
 * Compares the running device's Android API level with a minimum; two helpers pass the fixed
 * levels 19 and 21.
 */
package sdkversion;

import android.os.Build;

public class SdkVersion {
    public static boolean isSdkAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean isKitKatOrLater() {
        return isSdkAtLeast(19);
    }

    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(21);
    }
}
