/*
 * Downloads from a local mock server into the size-limited disk cache and reads the results back.
 * requestToCache is called on the headless game's thread. Its callback is expected back on that
 * same thread, with the cached file on success or with an error for an error answer. A second
 * cache opened on the same folder shows that entries outlast the cache instance. A cache given a
 * file path instead of a folder must ignore writes without throwing.
 */
package app.download

import app.diskcache.DiskCache
import app.diskcache.SizeLimitedDiskCache
import app.game2.HeadlessGame
import com.badlogic.gdx.ApplicationAdapter
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Downloads into the size-limited disk cache that the menu cards and native ads use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpDownloaderTest {

    /**
     * Gives each test its own folder, deleted afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aDownloadIsCachedUnderAHashedNameAndServedFromTheCacheAfter() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("icon"))
        val url = server.url("/cards/icon.png?size=2").toString()
        val dir = folder.newFolder("thumbs")
        // An empty game is enough here: it only supplies the game thread, with no activity or
        // files.
        val run = HeadlessGame.start(object : ApplicationAdapter() {}, null, null)
        try {
            var saved: File? = null
            var thread: Thread? = null
            // The request is made from the game thread.
            run.onGameThread {
                HttpDownloader.requestToCache(url, SizeLimitedDiskCache(dir.path), object : HttpDownloader.DownloadCallback {
                    override fun onSuccess(file: File) {
                        thread = Thread.currentThread()
                        saved = file
                    }

                    override fun onError(error: Throwable) = error.printStackTrace()
                })
            }
            // Waits for success with a limit of 10; onError only prints the trace, so a failed
            // download shows up as this wait failing.
            assertTrue(run.waitFor({ saved != null }, 10))
            // The callback ran on the game thread itself and not on any other thread.
            assertSame(run.onGameThread { Thread.currentThread() }, thread)
            assertEquals("icon", saved!!.readText())
            assertEquals(dir, saved!!.parentFile)
            // The file name is 32 lowercase hex digits followed by ".0", taken from neither the
            // URL's path nor its query; the name becomes the failure message.
            assertTrue(saved!!.name, saved!!.name.matches(Regex("[0-9a-f]{32}\\.0")))

            // The next screen opens its own cache on the same folder and finds the entry.
            assertEquals("icon", SizeLimitedDiskCache(dir.path).get(url)?.readText())
            // Only one request reached the server, so the second read came from disk.
            assertEquals(1, server.requestCount)
        } finally {
            run.stop()
            server.shutdown()
        }
    }

    @Test
    fun anErrorAnswerIsReportedAndNotCached() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(404).setBody("not found"))
        val url = server.url("/cards/gone.png").toString()
        val cache = SizeLimitedDiskCache(folder.newFolder("thumbs").path)
        val run = HeadlessGame.start(object : ApplicationAdapter() {}, null, null)
        try {
            var result: Any? = null
            run.onGameThread {
                HttpDownloader.requestToCache(url, cache, object : HttpDownloader.DownloadCallback {
                    override fun onSuccess(file: File) { result = file }
                    override fun onError(error: Throwable) { result = error }
                })
            }
            assertTrue(run.waitFor({ result != null }, 10))
            // The 404 answer reached onError; the result's text becomes the failure message.
            assertTrue(result.toString(), result is Throwable)
            // Nothing was stored under the URL.
            assertNull(cache.get(url))
        } finally {
            run.stop()
            server.shutdown()
        }
    }

    @Test
    fun aCacheThatCouldNotOpenSkipsWritesWithoutThrowing() {
        // newFile creates a plain file, so the cache cannot use that path as its folder.
        val cache = SizeLimitedDiskCache(folder.newFile("thumbs").path)
        var written = false
        cache.put("https://cdn.example/icon.png", object : DiskCache.CacheWriter {
            override fun write(file: File): Boolean {
                written = true
                return true
            }
        })
        // The writer is never called and get finds nothing, and neither call throws.
        assertFalse(written)
        assertNull(cache.get("https://cdn.example/icon.png"))
    }
}
