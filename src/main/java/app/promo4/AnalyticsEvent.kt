/*
 * An analytics event is a name plus optional string parameters, created only through the companion
 * factories.
 */
package app.promo4

class AnalyticsEvent private constructor(val name: String, val params: Map<String, String>?) {
    companion object {
        fun create(string: String, eventParams: Map<String, String>? = null): AnalyticsEvent {
            return AnalyticsEvent(string, eventParams)
        }

        /**
         * A static shortcut for Java callers that leaves params null.
         */
        @JvmStatic
        fun of(string: String): AnalyticsEvent {
            return create(string)
        }
    }

}
