package billing4

/**
 * Interface for logging operations from the billing library.
 */
public interface Logger2 {
    /**
     * Logs a warning message.
     */
    public fun logWarning(tag: String, message: String, throwable: Throwable? = null)

    /**
     * Logs an error message.
     */
    public fun logError(tag: String, message: String, throwable: Throwable? = null)

    /**
     * Logs a debug message.
     */
    public fun logDebug(tag: String, message: String)
}
