/*
 * Supplies a flag value that OnBoardingNotification ORs into its pending intent flags: a fixed bit
 * on API 31 and up, and 0 below.
 */
package app.notification.onboarding

import android.os.Build

internal open class PendingIntentFlags {
    companion object {
        val immutableFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 67108864
            else 0
    }

}
