/*
 * Robolectric tests of HtmlBannerLoader over a GsonDiskCache in the app's cache directory, with
 * banner pages served by a MockWebServer. load() turns the loader's callbacks into a return value
 * by polling for the result. waitFor polls for up to ten seconds, draining the main looper between
 * checks, and then asserts the condition.
 */
package app.cache2

import android.app.Application
import android.os.Looper
import logging.DefaultLogger
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The promo HTML banner loader on the app's Gson disk cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HtmlBannerLoaderTest {

    @Test
    fun aPreloadedBannerShowsFromTheCacheWhenTheServerIsGone() {
        val context = RuntimeEnvironment.getApplication()
        val loader = HtmlBannerLoader(GsonDiskCache(context, DefaultLogger()), context)
        val server = MockWebServer()
        // Two queued responses: the 404 answers the first load and the 200 answers the preload.
        server.enqueue(MockResponse().setResponseCode(404).setBody("<p>missing</p>"))
        server.enqueue(MockResponse().setBody("<p>sale</p>"))
        val url = server.url("/banners/sale.html").toString()

        // An error page is shown but not kept; the banner the server then gives is kept.
        assertEquals("<p>missing</p>", load(loader, url))
        loader.preload(url)
        waitFor { loader.isCached(url) }
        // With the server shut down, the next load can succeed only from the cache, and the count
        // of 2 shows no third request was made.
        server.shutdown()

        assertEquals("<p>sale</p>", load(loader, url))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aBannerLeftHalfWrittenInTheCacheIsFetchedAgain() {
        val context = RuntimeEnvironment.getApplication()
        val loader = HtmlBannerLoader(GsonDiskCache(context, DefaultLogger()), context)
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("<p>sale</p>"))
        val url = server.url("/banners/sale.html").toString()
        // A truncated JSON string under the name sale in the cache directory; the load must still
        // return the full page from the server.
        File(context.cacheDir, "sale").writeText("\"<p>sa")

        assertEquals("<p>sale</p>", load(loader, url))
        server.shutdown()
    }

    private fun load(loader: HtmlBannerLoader, url: String): String? {
        var shown: String? = null
        loader.loadHtml(url, object : BannerLoader.LoadCallbacks {
            override fun onHtmlLoaded(htmlSourceString: String) {
                shown = htmlSourceString
            }

            // Any error reported through the callback fails the test at once.
            override fun onError(e: Throwable) = throw AssertionError(e)
        })
        // If no page ever arrives, shown stays null and waitFor fails after its ten seconds.
        waitFor { shown != null }
        return shown
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Draining the main looper delivers callbacks the loader posted to it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Checked once more after the loop, so a timeout fails with an assertion rather than
        // returning quietly.
        assertTrue(condition())
    }
}
