package billing4

/**
 * Implementation of Logger2 that does nothing.
 */
public class NoOpLogger : Logger2 {
    /**
     * Every call discards its arguments, so nothing is logged, including any throwable.
     */
    public override fun logWarning(tag: String, message: String, throwable: Throwable?) {
        /* no-op */
    }

    public override fun logError(tag: String, message: String, throwable: Throwable?) {
        /* no-op */
    }

    public override fun logDebug(tag: String, message: String) {
        /* no-op */
    }
}
