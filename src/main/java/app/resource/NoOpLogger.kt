package app.resource

import app.config2.LogLevel
import logging.Logger2

/**
 * Logger2 that drops every entry.
 */
class NoOpLogger : Logger2() {

    override fun println(level: LogLevel, tag: String, message: String, error: Throwable?) = Unit
}
