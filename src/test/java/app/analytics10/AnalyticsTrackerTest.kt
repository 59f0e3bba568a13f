package app.analytics10

import analytics2.AnalystParams
import analytics2.InhouseAnalyst
import analytics4.DeferredEventQueue
import analytics4.EventSender
import android.app.Application
import app.analytics8.AppsFlyerAnalystParams
import app.consent2.ConsentChecker
import consent.navigation.Analytics
import consent.navigation.ConsentNavigation
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTrackerTest {

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun eventReachesEverySdkAnalystUnderTheConsentRules() {
        Locale.setDefault(Locale.US)
        val app = RuntimeEnvironment.getApplication()
        Analytics.instance.install(app, ConsentNavigation.Config(0))
        val queue = DeferredEventQueue()
        queue.sendEvent("app_start", emptyMap())

        val tracker = AnalyticsTracker(
            app,
            ConsentChecker().hasConsent(),
            AppsFlyerAnalystParams("af-key"),
            AnalystParams("inhouse-key", InhouseAnalyst.Environment.Production)
        )
        queue.attachAnalyst(tracker)
        val sink = EventSender(tracker)
        sink.trackEvent("subs_purchase_completed", mapOf("sku" to "yearly"))
        sink.trackEvent("menu_open", emptyMap())

        val firebase = logs("FirebaseAnalytics")
        assertTrue(firebase.any { it.startsWith("logEvent app_start") })
        assertTrue(firebase.any { it.startsWith("logEvent subs_purchase_completed") && it.contains("yearly") })
        // Consent is not given yet in a CCPA country, so every SDK is told so.
        assertTrue(firebase.any { it.startsWith("setConsent") && it.contains("DENIED") })
        assertTrue(logs("AppsFlyerLib").contains("anonymizeUser true"))
        assertTrue(logs("FacebookSdk").any { it.contains("[LDU]") })
        // AppsFlyer gets only the events of its allow-list.
        assertTrue(logs("AppsFlyerLib").any { it.startsWith("logEvent subs_purchase_completed") })
        assertFalse(logs("AppsFlyerLib").any { it.startsWith("logEvent menu_open") })
        assertTrue(logs("AmplitudeClient").any { it.startsWith("logEvent menu_open") })
        assertTrue(logs("AppEventsLogger").any { it.startsWith("logEvent menu_open") })
    }
}
