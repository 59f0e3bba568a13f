package billing4

import android.util.Log

/**
 * Logger2 that writes to the Android log; BillingManager uses it when logs are enabled.
 */
class DebugLogger : Logger2 {

    override fun logWarning(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    override fun logError(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
