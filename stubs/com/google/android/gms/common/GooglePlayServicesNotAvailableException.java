// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Play services, not
// served here): Play services are missing on this device.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
