// Stand-in for Play services' GooglePlayServicesUtil: checks whether the Play services package is
// installed and enabled, and builds a plain dialog that tells the user what is wrong.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {
    private static final String PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {}

    /**
     * Play services also checks the installed version and signature; this stub checks only
     * presence and the enabled flag, so it never returns SERVICE_VERSION_UPDATE_REQUIRED.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(PACKAGE, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String message = errorCode == ConnectionResult.SERVICE_DISABLED ? "Google Play services are disabled."
                : errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ? "Google Play services need an update."
                : "Google Play services are missing.";
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }
}
