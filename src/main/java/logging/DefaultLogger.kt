package logging

import android.util.Log
import app.config2.LogLevel

/**
 * Writes to the Android log: DEBUG as debug, VERBOSE as info, WARN as warning, ERROR as error.
 */
class DefaultLogger : Logger2() {
    override fun println(level: LogLevel, tag: String, message: String, error: Throwable?) {
        when (level) {
            LogLevel.DEBUG -> Log.d(tag, message, error)
            LogLevel.VERBOSE -> Log.i(tag, message, error)
            LogLevel.WARN -> Log.w(tag, message, error)
            LogLevel.ERROR -> Log.e(tag, message, error)
            LogLevel.SILENT -> Unit
        }
    }
}
