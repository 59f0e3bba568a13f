/*
 * Implements the app's analytics interface on top of Firebase Analytics. Every logging call goes
 * through one helper that builds the Bundle with the mapper and sends the event, while marker and
 * enable calls do nothing. Consent is applied at construction and again on each setConsentGranted
 * call.
 */
package app.analytics5

import android.app.Application
import analytics4.NoOpAnalyst
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.Firebase
import app.analytics2.analytics

class FirebaseAnalyticsTracker(app: Application, consentGranted: Boolean) : NoOpAnalyst(consentGranted) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
    private val bundleMapper: BundleMapper = DefaultBundleMapper()

    init {
        // Runs after firebaseAnalytics is assigned because Kotlin runs initializers and init
        // blocks in declaration order, and setConsentGranted needs that instance.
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
     * The timed flag is ignored, so the event is logged without parameters.
     */
    override fun logTimedEvent(event: String, timed: Boolean) = logEvent2(event, null)

    override fun setEnabled(enabled: Boolean) {}

    override fun setConsentGranted(consentGranted: Boolean) {
        val status = if (consentGranted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        // One flag drives this user property and all three consent types set below.
        firebaseAnalytics.setUserProperty("allow_personalized_ads", if (consentGranted) "true" else "false")
        Firebase.analytics.setConsent(
            ConsentBuilder().apply {
                adStorage = status
                analyticsStorage = status
                adUserData = status
            }.asMap()
        )
    }

}
