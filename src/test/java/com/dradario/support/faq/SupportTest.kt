/*
 * Robolectric tests of the support screens. The FAQ screen downloads the online page into
 * `faq.html` in the cache directory and shows that file. When the server can't be reached, it
 * falls back to an earlier copy or else to a bundled asset. `MockWebServer` supplies local
 * endpoints; `deadUrl` returns one whose server has already shut down. The mail test reads the
 * body of the intent `EmailSharer` wraps in a chooser, and the promo test follows the Taylor
 * screen into its web page.
 */
package com.dradario.support.faq

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.android.EmailSharer
import com.dradario.guitar.R
import com.dradario.taylor.TaylorActivity
import com.dradario.taylor.TaylorFeature
import com.dradario.taylor.WebActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.waitForMainLooper
import support.mail.EmailParams
import support.mail.UserParams
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportTest {

    /** Opens the FAQ page on the url and returns the address its web view ends up loading. */
    private fun faqPage(url: String): String? {
        // The page address is passed in the `url` extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseFaqActivity::class.java).putExtra("url", url)
        val faq = Robolectric.buildActivity(BaseFaqActivity::class.java, intent).setup().get()
        // The web view is the first child of the content root, which means it is set as the
        // content view directly.
        val webView = faq.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Loading happens only after the download attempt, so this waits for a URL. The wait's
        // result is ignored, and null is returned if nothing ever loads.
        waitForMainLooper { shadowOf(webView).lastLoadedUrl != null }
        return shadowOf(webView).lastLoadedUrl
    }

    /** A url of this machine that no one answers. */
    private fun deadUrl() = MockWebServer().run { start(); url("/faq").toString().also { shutdown() } }

    /**
     * A getter, so each access builds a new `File` for the same path.
     */
    private val offlineCopy get() = File(RuntimeEnvironment.getApplication().cacheDir, "faq.html")

    @Test
    fun theFaqPageShowsTheOnlinePageThroughItsOfflineCopy() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("<h1>Online help</h1>"))
            server.start()

            assertEquals("file:///" + offlineCopy.absolutePath, faqPage(server.url("/faq").toString()))
            // The copy holds exactly the served body.
            assertEquals("<h1>Online help</h1>", offlineCopy.readText())
        }
    }

    @Test
    fun withoutNetworkTheFaqPageShowsTheBundledPageOrTheOfflineCopy() {
        // With no server and no earlier copy, the bundled asset is shown; this must run before the
        // copy is written below.
        assertEquals("file:///android_asset/support_tools_default.htm", faqPage(deadUrl()))

        // Once a copy exists, it wins over the bundled asset.
        offlineCopy.writeText("<h1>Earlier help</h1>")
        assertEquals("file:///" + offlineCopy.absolutePath, faqPage(deadUrl()))
    }

    @Test
    fun theSupportMailCarriesTheAppAndDeviceDetails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The premium flag and the custom parameters end up as lines in the mail body.
        EmailSharer.sendEmail(activity, EmailParams(address = "support@app.example"), UserParams(isPremium = true, customParams = mapOf("user" to "7")))

        // The chooser is started after main-looper work; `peekNextStartedActivity` checks without
        // consuming, so `nextStartedActivity` below still finds it.
        assertTrue(waitForMainLooper { shadowOf(activity).peekNextStartedActivity() != null })
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent itself travels inside the chooser as `EXTRA_INTENT`.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Guitar", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
        // Each expected line must appear as a whole line; custom parameters are written as `key:
        // value`.
        listOf("App version: 1.0", "Bundle version: 1", "PRO: true", "user: 7").forEach { assertTrue(it, it in body) }
        // Device, Android version and region depend on the test environment, so only their
        // prefixes are checked.
        assertTrue(body.any { it.startsWith("Device: ") } && body.any { it.startsWith("Android version: ") } && body.any { it.startsWith("Region: ") })
    }

    @Test
    fun theTaylorPromoShowsItsDatesAndEntersThroughItsWebPage() {
        val app = RuntimeEnvironment.getApplication()
        // Enabled flag, start and end date strings, then the program and rules addresses.
        val feature = TaylorFeature(true, "May 01, 2024", "Jun 15, 2024", program_url = "https://contest.example/program", rules_url = "https://contest.example/rules")
        TaylorActivity.start(app, feature)
        val promo = Robolectric.buildActivity(TaylorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The enter text uses the end date without its year; the rules button shows both full
        // dates.
        assertEquals("Enter now, through Jun 15", promo.findViewById<TextView>(R.id.text_enter_now).text.toString())
        assertEquals("Rules (May 01, 2024 to Jun 15, 2024)", promo.findViewById<TextView>(R.id.button_rules).text.toString())
        promo.findViewById<TextView>(R.id.button_rules).performClick()
        // The rules button starts an intent carrying the rules address as its data.
        assertEquals("https://contest.example/rules", shadowOf(promo).nextStartedActivity.dataString)

        promo.findViewById<TextView>(R.id.button_enter).performClick()
        // Entering finishes the promo and starts `WebActivity`, which loads the program address.
        assertTrue(promo.isFinishing)
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(promo).nextStartedActivity).setup().get()
        assertEquals("https://contest.example/program", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
