/*
 * One Robolectric test restarts the real application in a GDPR locale with no consent answer, then
 * checks what each analytics backend received. The SDK backends are read back from ShadowLog by
 * tag. The in-house collector's HTTP posts go to a MockWebServer, whose URL is written into the
 * Production environment for the test and written back afterwards.
 */
package app.analytics10

import analytics2.InhouseAnalyst
import com.dradario.guitar.RealGuitarApplication
import consent.navigation.Analytics
import consent.navigation.forgetEarlierAnswers
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sun.misc.Unsafe
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The composite tracker that the app's graph builds at start: Firebase, AppsFlyer, the in-house
 * collector, Facebook and the console.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    private val server = MockWebServer()
    private val productionUrl = InhouseAnalyst.Environment.Production.url

    /** The in-house collector's URL setting is a constant of the Production environment: overwritten in place. */
    private fun setCollectorUrl(url: String) {
        // The url field is looked up on the Production object's class and then handled as a static
        // field through staticFieldBase and staticFieldOffset.
        val field = InhouseAnalyst.Environment.Production.javaClass.getDeclaredField("url")
        // theUnsafe is read by reflection with access forced on; putObject then writes the new URL
        // straight into that field's storage.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), url)
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @After
    fun tearDown() {
        // Writes back the URL saved when the test class was built before shutting the server, so
        // later code in the same JVM sees the usual address.
        setCollectorUrl(productionUrl)
        server.shutdown()
    }

    private fun collectorRequest(eventName: String): RecordedRequest? {
        while (true) {
            // Returns null once 10 seconds pass with no further request. Requests for other events
            // are read and dropped.
            val request = server.takeRequest(10, TimeUnit.SECONDS) ?: return null
            // The trailing & stops menu_open from matching a longer event name that merely starts
            // with it.
            if (request.body.readUtf8().contains("event_type=$eventName&")) return request
        }
    }

    @Test
    fun withoutConsentTheSdkAnalystsAreToldSoAndTheInhouseCollectorGetsTheEvents() {
        val app = RuntimeEnvironment.getApplication() as RealGuitarApplication
        // The in-house collector's URL setting points at this machine.
        setCollectorUrl(server.url("/events").toString())
        // Next start in a GDPR country, where the user has not chosen yet.
        Locale.setDefault(Locale.GERMANY)
        // Clears earlier consent answers so the restart below sees a user who has not chosen.
        Analytics.instance.forgetEarlierAnswers()
        ShadowLog.clear()
        // Calling onCreate again rebuilds app.analytics under the new locale and cleared answers;
        // the log was cleared first so only this start's output is checked.
        app.onCreate()

        app.analytics.trackEvent("menu_open", mapOf("screen" to "main"))
        app.analytics.trackEvent("ad_performed_inter_1")

        assertTrue(logs("FirebaseAnalytics").any { it.startsWith("logEvent menu_open") })
        // Firebase must be given a denied consent and never a granted one.
        assertTrue(logs("FirebaseAnalytics").any { it.startsWith("setConsent") && it.contains("DENIED") })
        assertFalse(logs("FirebaseAnalytics").any { it.startsWith("setConsent") && it.contains("GRANTED") })
        assertTrue(logs("AppsFlyerLib").contains("anonymizeUser true"))
        assertTrue(logs("FacebookSdk").any { it.contains("[LDU]") })
        // AppsFlyer gets only the events of its allow-list.
        assertTrue(logs("AppsFlyerLib").any { it.startsWith("logEvent ad_performed_inter_1") })
        assertFalse(logs("AppsFlyerLib").any { it.startsWith("logEvent menu_open") })

        val request = collectorRequest("menu_open")
        assertNotNull(request)
        assertEquals("POST", request!!.method)
        assertEquals("/events", request.path)
        assertEquals("events", request.getHeader("topic"))
        // Only the Bearer scheme is checked, not the token after it.
        assertTrue(request.getHeader("Authorization")!!.startsWith("Bearer "))
    }
}
