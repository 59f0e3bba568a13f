/*
 * Robolectric tests of the consent facade. Each test starts from a fresh answer state with a
 * recording listener attached. It then drives the dialog, the privacy-settings callbacks or the
 * consent server fetch. Finally it checks the dialog type, the stored GDPR settings and the exact
 * order of listener calls. The facade is one instance per process, so setUp clears answers left by
 * earlier tests. tearDown removes the listener, puts back the production URL that tests rewrite by
 * reflection, and shuts the mock server down. The default locale set by each test decides the
 * dialog type whenever no server answer arrives.
 */
package consent.navigation

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics4.LoggingAnalyst
import app.chords2.setupAnalytics
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import gdpr.GdprSettings
import gdpr.consent.ConsentEnvironment
import gdpr.consent.DialogType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsConsentTest {

    /**
     * Listener calls in arrival order, such as "ads=true", "analytics=false", "support" or
     * "completed=true", so a test can assert both the values and their sequence.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : ConsentListener {
        override fun applyConsent(enabled: Boolean) { calls += "ads=$enabled" }
        override fun setAnalyticsEnabled(enabled: Boolean) { calls += "analytics=$enabled" }
        override fun contactSupport() { calls += "support" }
        override fun onCompleted(hasConsent: Boolean) { calls += "completed=$hasConsent" }
    }
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Analytics.instance.install(app, ConsentNavigation.Config(0))
        // The facade outlives each test, so without this a dialog type fetched or saved by an
        // earlier test would carry into the next one.
        Analytics.instance.forgetEarlierAnswers()
        Analytics.instance.addListener(listener)
    }

    @After
    fun tearDown() {
        Analytics.instance.removeListener(listener)
        // Tests point the PROD constant's url field at the mock server by reflection; this
        // restores the value read when this test instance was created, so later tests see the
        // production setting again.
        serverUrl.set(ConsentEnvironment.PROD, prodUrl)
        server.shutdown()
    }

    private val server = MockWebServer()
    /**
     * Reflective handle on the private url field of the environment enum, opened so the PROD
     * constant's value can be rewritten and restored.
     */
    private val serverUrl = ConsentEnvironment::class.java.getDeclaredField("url").apply { isAccessible = true }
    private val prodUrl = ConsentEnvironment.PROD.url

    /** The app's analytics setup, with the consent server's URL setting pointed at [url]; waits for the fetch. */
    private fun setUpAnalyticsWithConsentServerAt(url: String) {
        serverUrl.set(ConsentEnvironment.PROD, url)
        Analytics.instance.setupAnalytics(app, LoggingAnalyst())
        // The setup queues the consent fetch on the facade's executor; waiting here makes the
        // assertions see the fetched or fallback dialog type instead of racing the fetch.
        Analytics.instance.awaitPendingWork()
    }

    @Test
    fun theConsentServerDecidesTheDialogType() {
        Locale.setDefault(Locale.GERMANY)
        // The queued body answers CCPA while the default locale is German, so a passing test shows
        // the server answer wins over the locale.
        server.enqueue(MockResponse().setBody("""{"dialogType":"ccpa","minAge":0,"country":"US"}"""))

        setUpAnalyticsWithConsentServerAt(server.url("/").toString())

        // takeRequest returns the request the setup sent, which must be a GET.
        assertEquals("GET", server.takeRequest().method)
        assertEquals(DialogType.CCPA, Analytics.instance.dialogType)
        assertEquals(DialogType.CCPA, GdprSettings(app).consentType)
    }

    @Test
    fun withNoServerTheRegionDecidesTheDialogType() {
        Locale.setDefault(Locale.GERMANY)
        // Starting and then shutting down the server yields a URL on which nothing listens, so the
        // fetch fails and the German locale alone must give GDPR.
        server.start()
        val url = server.url("/").toString()
        server.shutdown()

        setUpAnalyticsWithConsentServerAt(url)

        assertEquals(DialogType.GDPR, Analytics.instance.dialogType)
        assertEquals(DialogType.GDPR, GdprSettings(app).consentType)
    }

    @Test
    fun underCcpaSharingDataAgainAfterOptingOutTakesTheDataShareConfirmation() {
        Locale.setDefault(Locale.US)
        // A started host activity is needed so the launch of the confirmation activity can be read
        // back from its shadow.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This first save stands for the opt-out; its listener calls are cleared so the expected
        // list below starts with the second save.
        Analytics.onPrivacySettingsSaved(DialogType.CCPA, false, false, true)
        calls.clear()

        Analytics.onPrivacySettingsSaved(DialogType.CCPA, false, true, true)

        // Asking to share again does not switch advertising collection on by itself; it stays off
        // until the confirmation is given.
        assertFalse(GdprSettings(app).isAdvertisingCollectEnabled)
        // Drains every activity the host started; exactly one of them must be the data-share
        // confirmation, which is then built from that intent and confirmed.
        val started = generateSequence { shadowOf(host).nextStartedActivity }.toList()
        val confirmation = started.single { it.component?.className == DataShareConfirmationActivity::class.java.name }
        Robolectric.buildActivity(DataShareConfirmationActivity::class.java, Intent(confirmation)).setup().get()
            .findViewById<TextView>(consent.R.id.btn_data_confirmation_confirm).performClick()

        assertTrue(GdprSettings(app).isAdvertisingCollectEnabled)
        assertTrue(GdprSettings(app).isAnalyticsCollectEnabled)
        // The second save reports ads still off and completes; confirming then reports ads on and
        // completes again, six calls in this order.
        assertEquals(listOf("ads=false", "analytics=true", "completed=true", "ads=true", "analytics=true", "completed=true"), calls)
    }

    @Test
    fun noConsentIsNeededOutsideGdprAndCcpaCountries() {
        Locale.setDefault(Locale.JAPAN)
        // No setup or fetch runs here, so with a Japanese locale the type is NONE and consent
        // counts as granted without any dialog.
        assertEquals(DialogType.NONE, Analytics.instance.dialogType)
        assertTrue(Analytics.instance.hasConsentGranted())
    }

    @Test
    fun acceptingTheDialogGrantsConsentAndTellsTheListeners() {
        Locale.setDefault(Locale.GERMANY)
        assertEquals(DialogType.GDPR, Analytics.instance.dialogType)
        // Under GDPR consent starts denied, because setUp cleared any earlier answer.
        assertFalse(Analytics.instance.hasConsentGranted())

        Analytics.navigator.accept()

        assertTrue(Analytics.instance.hasConsentGranted())
        assertTrue(GdprSettings(app).wasConsentFlowCompleted())
        assertEquals(listOf("ads=true", "analytics=true", "completed=true"), calls)
    }

    @Test
    fun settingsSavedWithoutAnalyticsKeepConsentDenied() {
        Locale.setDefault(Locale.GERMANY)

        // Advertising on but analytics off: consent stays denied and completion is reported as
        // false, although the advertising setting is stored as enabled.
        Analytics.onPrivacySettingsSaved(DialogType.GDPR, true, true, false)

        assertFalse(Analytics.instance.hasConsentGranted())
        assertTrue(GdprSettings(app).isAdvertisingCollectEnabled)
        assertEquals(listOf("ads=true", "analytics=false", "completed=false"), calls)
    }

    @Test
    fun contactSupportReachesTheListeners() {
        Analytics.onContactSupportClicked()
        assertEquals(listOf("support"), calls)
    }
}
