package analytics4

/**
 * Event filter of the in-house analyst: while active every event passes, once inactive none does.
 */
class CancelStorage(private val active: Boolean) : EventFilter {
    override fun accept(eventName: String, params: Map<String, String>): Boolean = active
}
