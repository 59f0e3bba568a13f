/*
 * Supplies device and SDK values through functions that Java can call as static methods, each
 * taking a nullable l_2 argument. Hardware and build strings come straight from android.os.Build.
 * The OS name, platform, SDK version values and tracking flag are constants. The session key and
 * token are read through t_2, and the getNull functions return null.
 */
package app.device

import android.os.Build
import com.draratix.android.sdk.analytics.l_2
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.core.t_2

object DeviceInfo {

    /**
     * Like every getNull function, it returns null, so Kotlin infers its return type as Nothing?.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getNullA(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getDevice(analyticsSink: l_2?): String {
        return Build.DEVICE
    }

    @JvmStatic
    @RetainMethodSignature
    fun getBrand(analyticsSink: l_2?): String {
        return Build.BRAND
    }

    @JvmStatic
    @RetainMethodSignature
    fun getFingerprint(analyticsSink: l_2?): String {
        return Build.FINGERPRINT
    }

    @JvmStatic
    @RetainMethodSignature
    fun getManufacturer(analyticsSink: l_2?): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    @RetainMethodSignature
    fun getModel(analyticsSink: l_2?): String {
        return Build.MODEL
    }

    @JvmStatic
    @RetainMethodSignature
    fun getProduct(analyticsSink: l_2?): String {
        return Build.PRODUCT
    }

    @JvmStatic
    @RetainMethodSignature
    fun getOsName(analyticsSink: l_2?): String {
        return "android"
    }

    @JvmStatic
    @RetainMethodSignature
    fun getSessionKey(analyticsSink: l_2?): String {
        // Reads t_2.a, then its g and that value's a, and calls s(). If g or its a is null, the
        // result is an empty string.
        return t_2.a.g?.a?.s() ?: ""
    }

    @JvmStatic
    @RetainMethodSignature
    fun getNullJ(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullK(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullM(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullP(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullR(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullS(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullT(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullU(analyticsSink: l_2?) = null

    @JvmStatic
    @RetainMethodSignature
    fun getNullX(analyticsSink: l_2?) = null

    /**
     * This is a fixed Int, not read from the device.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getSdkVersionCode(analyticsSink: l_2?) = 406

    @JvmStatic
    @RetainMethodSignature
    fun getSdkVersion(analyticsSink: l_2?) = "6.2.3"

    @JvmStatic
    @RetainMethodSignature
    fun getPlatform(analyticsSink: l_2?) = "android"

    /**
     * Build.VERSION.RELEASE is the user-visible Android version string, not the API level.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getOsVersion(analyticsSink: l_2?): String = Build.VERSION.RELEASE

    @JvmStatic
    @RetainMethodSignature
    fun isTrackingLimited(analyticsSink: l_2?) = false

    @JvmStatic
    @RetainMethodSignature
    fun getSessionToken(analyticsSink: l_2?): String {
        // Uses the same chain as getSessionKey but calls y(), with the same empty-string fallback.
        return t_2.a.g?.a?.y() ?: ""
    }

}
