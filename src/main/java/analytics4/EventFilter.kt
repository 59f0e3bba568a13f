/*
 * Predicate that decides from an event's name and parameters whether to accept it.
 */
package analytics4

interface EventFilter {
    fun accept(eventName: String, params: Map<String, String>): Boolean
}
