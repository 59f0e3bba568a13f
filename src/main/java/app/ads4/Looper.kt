/*
 * Adds a check for whether a Looper is the app's main Looper.
 */
package app.ads4

import android.os.Looper

val Looper.isMainLooper get() = this == Looper.getMainLooper()
