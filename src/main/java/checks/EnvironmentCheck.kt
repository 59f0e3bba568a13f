package checks

import android.os.Looper

/**
 * The module pipe hands its results to the Android main thread: it needs a prepared main looper.
 */
object EnvironmentCheck {
    @JvmStatic
    fun verify() {
        checkNotNull(Looper.getMainLooper()) { "The module pipe needs the Android main looper" }
    }
}
