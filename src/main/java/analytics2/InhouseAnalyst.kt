/*
 * Sends analytics events to the Amplitude client, which is configured once at construction with a
 * server URL, headers and a user id. The event methods with bodies all reach logFullEvent. It
 * first asks the CancelStorage validator through accept, then copies the string params into a
 * JSONObject and passes them to the SDK. setEnabled uses one flag to switch both SDK logging and
 * local error logging.
 */
package analytics2

import android.app.Application
import android.util.Log
import analytics4.Analyst
import analytics4.CancelStorage
import analytics4.EventFilter
import org.json.JSONException
import org.json.JSONObject
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient

internal class InhouseAnalyst(
    application: Application,
    apiKey: String,
    environment: Environment,
    appUserId: String?
) : Analyst,
    EventFilter {

    constructor(application: Application, params: AnalystParams) : this(
        application = application,
        apiKey = params.apiKey,
        environment = params.environment,
        appUserId = params.appUserId
    )

    private var loggingEnabled: Boolean = false

    private val active = true

    /**
     * Not cached: every access fetches a fresh value from Amplitude.getInstance().
     */
    private val sdk: AmplitudeClient
        get() = Amplitude.getInstance()

    private val validator = CancelStorage(active)

    init {
        // Each chained call configures the client returned by Amplitude.getInstance(), and a null
        // appUserId becomes an empty string.
        sdk.trackSessionEvents(true)
            .initialize(application, apiKey)
            .setServerUrl(environment.url)
            .setBearerToken("cHJveHktdXNlcjozQyk9Q3YncTd5L0A4Pjcp")
            .setHeaders(RequestHeaders.headers)
            .setUserId(appUserId ?: "")
            .enableForegroundTracking(application)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        logFullEvent(event = event, params = params, timed = false)
    }

    /**
     * Goes through logTimedEvent and then logEvent, so a simple event is sent as a full event with
     * no params.
     */
    override fun logSimpleEvent(event: String) {
        logTimedEvent(event = event, timed = false)
    }

    override fun logMarker(event: String) {
    }

    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {
        // Rejected events stop here, before any JSON is built or the SDK is called.
        if (!accept(event, params)) return
        val eventParams = JSONObject()
        try {
            params.forEach { (k, v) -> eventParams.put(k, v) }
        } catch (e: JSONException) {
            // If a put fails, the event is still sent below with the params copied before the
            // failure.
            if (loggingEnabled) {
                Log.e(TAG, "Error with converting event params to JSON", e)
            }
        }
        sdk.logEvent(event, eventParams)
    }

    override fun logTimedEvent(event: String, timed: Boolean) {
        logEvent(event = event, params = emptyMap())
    }

    override fun setEnabled(enabled: Boolean) {
        // The same flag passed to sdk.enableLogging also gates local error logging.
        loggingEnabled = enabled
        sdk.enableLogging(enabled)
    }

    override fun setConsentGranted(consentGranted: Boolean) {
    }

    override fun accept(eventName: String, params: Map<String, String>): Boolean =
        validator.accept(eventName, params)

    /**
     * Each environment supplies the server URL that init passes to setServerUrl.
     */
    internal sealed class Environment {
        internal object Production : Environment() {
            override val url: String = "https://analytics.example/events"
        }

        internal abstract val url: String
    }

    companion object {

        private const val TAG = "DradarioInhouseAnalyst"
    }
}
