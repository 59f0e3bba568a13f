package app.activity

import app.config2.LogLevel
import logging.Logger2

/**
 * Passes on to [logger] only the entries at [minLevel] or above, in the order of [LogLevel]
 * (DEBUG, VERBOSE, WARN, ERROR); SILENT passes nothing.
 */
class LevelLogger(private val minLevel: LogLevel, private val logger: Logger2) : Logger2() {
    override fun println(level: LogLevel, tag: String, message: String, error: Throwable?) {
        if (minLevel != LogLevel.SILENT && level >= minLevel) {
            logger.println(level, tag, message, error)
        }
    }
}
