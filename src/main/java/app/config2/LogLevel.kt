/*
 * Log levels, declared in order from DEBUG to SILENT.
 */
package app.config2

enum class LogLevel {
    DEBUG,
    VERBOSE,
    WARN,
    ERROR,
    SILENT
}
