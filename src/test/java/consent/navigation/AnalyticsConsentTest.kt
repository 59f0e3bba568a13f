package consent.navigation

import android.app.Application
import gdpr.GdprSettings
import gdpr.consent.DialogType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsConsentTest {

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
        Analytics.instance.forgetEarlierAnswers()
        Analytics.instance.addListener(listener)
    }

    @After
    fun tearDown() {
        Analytics.instance.removeListener(listener)
    }

    @Test
    fun noConsentIsNeededOutsideGdprAndCcpaCountries() {
        Locale.setDefault(Locale.JAPAN)
        assertEquals(DialogType.NONE, Analytics.instance.dialogType)
        assertTrue(Analytics.instance.hasConsentGranted())
    }

    @Test
    fun acceptingTheDialogGrantsConsentAndTellsTheListeners() {
        Locale.setDefault(Locale.GERMANY)
        assertEquals(DialogType.GDPR, Analytics.instance.dialogType)
        assertFalse(Analytics.instance.hasConsentGranted())

        Analytics.navigator.accept()

        assertTrue(Analytics.instance.hasConsentGranted())
        assertTrue(GdprSettings(app).wasConsentFlowCompleted())
        assertEquals(listOf("ads=true", "analytics=true", "completed=true"), calls)
    }

    @Test
    fun settingsSavedWithoutAnalyticsKeepConsentDenied() {
        Locale.setDefault(Locale.GERMANY)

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
