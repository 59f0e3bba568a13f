/*
 * Reports the config download and parsing stages as analytics events through the injected
 * EventSender. Each stage has a started event with no parameters and a completed event whose
 * parameters come from buildParams. The parsing completed event can also carry the config source.
 */
package analytics3

import app.analytics6.EventSender
import com.dradario.custompromos.loader.ConfigResponse
import java.util.Locale

internal class ConfigEventTracker(private val analyticsSender: EventSender) {

    /**
     * A null failureReason means success: null gives {success=true}, while "timeout" gives
     * {success=false, failure_reason=timeout}.
     */
    private fun buildParams(failureReason: String?): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put(KEY_SUCCESS, (failureReason == null).toString())
            failureReason?.let { put(KEY_FAILURE_REASON, it) }
        }
    }

    fun reportDownloadStarted() {
        analyticsSender.sendEvent(EVENT_CONFIG_DOWNLOAD_STARTED)
    }

    fun reportDownloadCompleted(failureReason: String?) {
        analyticsSender.sendEvent(
            eventName = EVENT_CONFIG_DOWNLOAD_COMPLETED,
            eventParams = buildParams(failureReason)
        )
    }

    fun reportParsingStarted() {
        analyticsSender.sendEvent(EVENT_CONFIG_PARSING_STARTED)
    }

    fun reportParsingCompleted(configSource: ConfigResponse.Source?, failureReason: String?) {
        val params = buildParams(failureReason).apply {
            // The source is added only when known, as the enum name lowercased with Locale.US so
            // the text doesn't vary with the device locale; DEFAULT becomes "default".
            configSource?.name?.lowercase(Locale.US)?.let { put(KEY_SOURCE, it) }
        }

        analyticsSender.sendEvent(
            eventName = EVENT_CONFIG_PARSING_COMPLETED,
            eventParams = params
        )
    }

    private companion object {
        const val KEY_SUCCESS = "success"
        const val KEY_FAILURE_REASON = "failure_reason"
        const val KEY_SOURCE = "source"
        const val EVENT_CONFIG_DOWNLOAD_STARTED = "config_download_started"
        const val EVENT_CONFIG_DOWNLOAD_COMPLETED = "config_download_completed"
        const val EVENT_CONFIG_PARSING_STARTED = "config_parsing_started"
        const val EVENT_CONFIG_PARSING_COMPLETED = "config_parsing_completed"
    }
}
