package logging

import app.config2.LogLevel

/**
 * The logger of the promo library and the game: each call names a tag and a message (or an error)
 * and goes to [println] with its level. [enabled] switches logging off for the whole process.
 */
abstract class Logger2 {

    /**
     * Writes one entry; called only while [enabled] is true.
     */
    abstract fun println(level: LogLevel, tag: String, message: String, error: Throwable?)

    fun log(tag: String, message: String) = write(LogLevel.DEBUG, tag, message, null)

    fun d(tag: String, message: String) = write(LogLevel.DEBUG, tag, message, null)

    fun debug(tag: String, message: String) = write(LogLevel.DEBUG, tag, message, null)

    fun i(tag: String, message: String) = write(LogLevel.VERBOSE, tag, message, null)

    fun info(tag: String, message: String) = write(LogLevel.VERBOSE, tag, message, null)

    fun e(tag: String, message: String) = write(LogLevel.ERROR, tag, message, null)

    fun error(tag: String, message: String) = write(LogLevel.ERROR, tag, message, null)

    fun error(tag: String, error: Throwable) = write(LogLevel.ERROR, tag, error.toString(), error)

    fun logException(tag: String, error: Throwable) = error(tag, error)

    private fun write(level: LogLevel, tag: String, message: String, error: Throwable?) {
        if (enabled) {
            println(level, tag, message, error)
        }
    }

    companion object {
        @JvmField
        var enabled: Boolean = true
    }
}
