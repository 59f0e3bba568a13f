// Stand-in for AndEngine's device check (org.anddev.andengine, not served here): whether the engine
// takes its extra module on this device, that is whether the device has a multi-touch screen.
package org.anddev.andengine.engine;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    public static boolean needsExtraModule(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
