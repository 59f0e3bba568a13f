/*
 * Answers package queries through the Android PackageManager: this app's package name, version
 * code and version name, and whether another package is installed. Lookup failures are rethrown as
 * the NameNotFoundException type declared in the throws clauses.
 */
package com.dradario.custoppromos.promos;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dradario.custoppromos.PackageResolver;

public class AndroidPackageResolver implements PackageResolver {
    private Context context;

    public AndroidPackageResolver(Context context) {
        this.context = context;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public int getVersionCode() throws NameNotFoundException {
        try {
            return context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new NameNotFoundException();
        }
    }

    @Override
    public String getVersionName() throws NameNotFoundException {
        try {
            return context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new NameNotFoundException();
        }
    }

    @Override
    public boolean isPackagePresent(String packageName) {
        try {
            // The returned info is ignored; success alone means the package is installed, and the
            // lookup exception maps to false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
