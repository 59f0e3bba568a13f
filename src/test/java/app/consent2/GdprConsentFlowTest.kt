/*
 * Drives the consent flow of the full game activity and checks where each answer ends up: the
 * stored GDPR settings, the analytics singleton, and the consent calls that the analytics,
 * attribution and ad libraries log or record. Each test builds a fresh activity after clearing
 * earlier answers, then opens the consent dialog by polling the main looper. From the dialog a
 * test either accepts it, opens the privacy settings screen, or follows a clickable span to the
 * web page screen. Those screens are built by Robolectric from the intents the game activity
 * queued, so their views can be read directly.
 */
package app.consent2

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.applovin.sdk.AppLovinPrivacySettings
import com.dradario.gdpr.android.WebActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsWithContactActivity
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import consent.navigation.Analytics
import consent.navigation.forgetEarlierAnswers
import gdpr.GdprSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Locale

/**
 * The consent flow of the running app in a GDPR country: the main menu asks the game activity for
 * the consent dialog (ConsentCallbacks.show), its privacy row for the settings (dismiss).
 */
@RunWith(RobolectricTestRunner::class)
class GdprConsentFlowTest {

    /**
     * Rebuilt before every test, so no dialog or fragment state carries over from one test to the
     * next.
     */
    private lateinit var activity: GameActivity

    @Before
    fun startTheGame() {
        // Set before the activity is built, so everything read during its setup sees the German
        // locale.
        Locale.setDefault(Locale.GERMANY)
        // Analytics.instance lives for the whole process; without clearing it, an answer given in
        // an earlier test would carry into this one.
        Analytics.instance.forgetEarlierAnswers()
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    /**
     * Returns the newest message under tag that starts with prefix; last throws
     * NoSuchElementException when there is none, which fails the test.
     */
    private fun lastLog(tag: String, prefix: String) =
        ShadowLog.getLogsForTag(tag).map { it.msg }.last { it.startsWith(prefix) }

    /** Shows the dialog as the main menu does, once the dialog type and the vendor lists are in. */
    private fun showConsentDialog(): DialogFragment {
        activity.show()
        // Polls up to 200 times: each round runs what is queued on the main looper, then sleeps 10
        // ms so work on other threads can post back, about two seconds of sleeping in all before
        // giving up.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The fragment can sit in the manager before its Dialog exists, so the check waits for
            // dialog?.dialog rather than for the fragment alone.
            val dialog = activity.supportFragmentManager.findFragmentByTag("GdprConsentDialog") as DialogFragment?
            if (dialog?.dialog != null) return dialog
            Thread.sleep(10)
        }
        throw AssertionError("no consent dialog")
    }

    /** The last screen the game activity started of this class. */
    private fun startedScreen(screen: Class<*>): Intent =
        generateSequence { shadowOf(activity).nextStartedActivity }.last { it.component?.className == screen.name }

    /**
     * requireDialog throws IllegalStateException when the fragment has no dialog yet.
     */
    private fun DialogFragment.view(id: Int) = requireDialog().findViewById<TextView>(id)

    @Test
    fun acceptingTheDialogStoresConsentAndAppliesItToTheAnalyticsAndAdSdks() {
        val dialog = showConsentDialog()
        // Back and outside touches cannot close the dialog, so the user has to answer it.
        assertFalse(dialog.isCancelable)
        assertTrue(dialog.view(consent.R.id.al_gdpr_tv_consent_title).text.contains(activity.getString(R.string.app_name)))

        dialog.view(consent.R.id.al_gdpr_btn_consent_accept).performClick()
        // Runs the work the click posted, storing the answer and removing the dialog, before the
        // checks read them.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(GdprSettings(activity).wasConsentFlowCompleted())
        assertTrue(Analytics.instance.hasConsentGranted())
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })
        // The newest consent call of the analytics library must not mark any consent type as
        // denied.
        assertFalse(lastLog("FirebaseAnalytics", "setConsent").contains("DENIED"))
        assertEquals("anonymizeUser false", lastLog("AppsFlyerLib", "anonymizeUser"))
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity))
        // An event logged after consent reaches the analytics log, with its name first.
        activity.analyst.logEvent("chord_played", mapOf("chord" to "Am"))
        assertTrue(lastLog("FirebaseAnalytics", "logEvent").startsWith("logEvent chord_played"))
    }

    @Test
    fun switchingAnalyticsOffInThePrivacySettingsWithdrawsItFromTheSdks() {
        // Accepting first means the settings screen opens with everything allowed.
        showConsentDialog().view(consent.R.id.al_gdpr_btn_consent_accept).performClick()

        // The intent for the settings screen is queued on the activity, where startedScreen takes
        // it from.
        activity.dismiss() // the main menu's privacy row
        val settings = Robolectric.buildActivity(
            PrivacySettingsWithContactActivity::class.java, startedScreen(PrivacySettingsWithContactActivity::class.java)
        ).setup().get()
        // Runs main-looper tasks posted up to 300 ms ahead, so work the settings screen posts with
        // a delay has run before its switches are touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Every settings row reuses the sw_settings_item id, so the switch is looked up inside the
        // analytics row.
        settings.findViewById<android.view.View>(consent.R.id.al_gdpr_si_analytics)
            .findViewById<Switch>(consent.R.id.sw_settings_item).performClick()
        settings.findViewById<TextView>(consent.R.id.btn_analytics_settings_save).performClick()

        // Only the analytics row was switched, so advertising stays allowed after saving.
        assertFalse(GdprSettings(activity).isAnalyticsCollectEnabled)
        assertTrue(GdprSettings(activity).isAdvertisingCollectEnabled)
        // The withdrawal reaches the analytics singleton, a denied consent call, and an anonymized
        // user in the attribution library.
        assertFalse(Analytics.instance.hasConsentGranted())
        assertTrue(lastLog("FirebaseAnalytics", "setConsent").contains("DENIED"))
        assertEquals("anonymizeUser true", lastLog("AppsFlyerLib", "anonymizeUser"))
    }

    @Test
    fun theTermsLinkOfTheDialogOpensTheWebPageScreenOnTheLink() {
        val body = showConsentDialog().view(consent.R.id.al_gdpr_tv_consent_body)
        val text = body.text as Spanned
        val terms = activity.getString(consent.R.string.gdpr_terms)
        // Picks the one clickable span whose covered text is the terms label; single fails the
        // test when there are none or several.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == terms }
            .onClick(body)
        shadowOf(Looper.getMainLooper()).idle()

        // The web screen is built from the intent the span queued; its title is the link's text
        // and its WebView loaded the app's terms URL.
        val page = Robolectric.buildActivity(WebActivity::class.java, startedScreen(WebActivity::class.java)).setup().get()
        assertEquals(terms, page.findViewById<TextView>(consent.R.id.tv_webview_title).text.toString())
        assertEquals(
            activity.getString(R.string.terms_of_service_url),
            shadowOf(page.findViewById<WebView>(consent.R.id.wv_content)).lastLoadedUrl
        )
    }
}
