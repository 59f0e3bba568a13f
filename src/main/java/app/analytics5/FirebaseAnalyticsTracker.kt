package app.analytics5

import android.app.Application
import analytics4.NoOpAnalyst
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.a_2

class FirebaseAnalyticsTracker(app: Application, consentGranted: Boolean) : NoOpAnalyst(consentGranted) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
    private val bundleMapper: BundleMapper = DefaultBundleMapper()

    /**
     * Pushes the constructor consent to Firebase at creation, as well as to the base class.
     */
    init {
        setConsentGranted(consentGranted)
    }

    private fun logEvent2(event: String, params: Map<String, String>?) {
        val bundle = bundleMapper.toBundle(event, params)
        firebaseAnalytics.logEvent(event, bundle)
    }

    override fun logEvent(event: String, params: Map<String, String>) = logEvent2(event, params)

    override fun logSimpleEvent(event: String) = logEvent2(event, null)

    override fun logMarker(event: String) {}

    /**
     * The timed flag is ignored; the event is logged without parameters.
     */
    override fun logTimedEvent(event: String, timed: Boolean) = logEvent2(event, null)

    override fun setEnabled(enabled: Boolean) {}

    override fun setConsentGranted(consentGranted: Boolean) {
        val status = if (consentGranted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        // Stored as the strings "true" or "false", not as a boolean.
        firebaseAnalytics.setUserProperty("allow_personalized_ads", if (consentGranted) "true" else "false")
        // One status, granted or denied, is applied to all three consent settings at once.
        ch.a_2.a(mi.a_2.a).setConsent(
            a_2().apply {
                e(status)
                d(status)
                b(status)
            }.a()
        )
    }

}
