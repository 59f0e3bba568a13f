/*
 * Each test queues the server's answers in order, asks checkers built by checker() whether the
 * user is subscribed, and then checks both the answer and what a new SubscriptionStore reads back.
 * Each checker gets its own SellatorManager and store object, but the stores read the same
 * application storage. So a yes kept by the first checker can answer for the second when the
 * server fails.
 */
package sellator

import ads.module.AppModule
import android.app.Application
import app.id.IdManager
import app.keys.SubscriptionStore
import app.service.KeyValueStore
import com.dradario.sellator.SellatorFeature
import environment.Environment2
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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

/**
 * The server subscription check, against a server on this machine set as the sellator environment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SellatorCheckerTest {

    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The promo config's features, with the sellator feature on (its default). */
    private val features = object : KeyValueStore {
        // Returns a new SellatorFeature for any key; clazz.cast throws ClassCastException if a
        // caller asks for a class that a SellatorFeature is not.
        override fun <T : Any> get(key: String, clazz: Class<T>): Observable<T> = Observable.just(clazz.cast(SellatorFeature())!!)
    }

    /**
     * Built anew on each call, so the second call in a test shows what a fresh checker answers
     * after the first one has stored its result.
     */
    private fun checker() = AppModule().createSellaTorResolver(features,
        SellatorManager(app, Environment2(server.url("/").toString())), SubscriptionStore(app))

    @Before
    fun start() {
        // Must run before the first request, since the expected request path contains
        // IdManager.getId().
        IdManager.init(app)
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun aYesIsStoredAndAnsweredAgainWhenTheServerFails() {
        // MockWebServer answers in queue order: the first request gets the yes and the second gets
        // the 500.
        server.enqueue(MockResponse().setBody("""{"status": true, "subscribed": true}"""))
        server.enqueue(MockResponse().setResponseCode(500))

        assertTrue(checker().isSubscribed().blockingGet())
        assertTrue(SubscriptionStore(app).isEnabled())
        assertEquals("/user/${IdManager.getId()}/bundle/${app.packageName}/subscribed?os=android", server.takeRequest().path)

        assertTrue(checker().isSubscribed().blockingGet())
        // Two requests show that the second checker did ask the server and fell back to the stored
        // yes after the 500.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun withNothingStoredAFailureOrAnUnsuccessfulAnswerIsANo() {
        server.enqueue(MockResponse().setResponseCode(500))
        // Here status is false, so the answer is a no even though subscribed is true.
        server.enqueue(MockResponse().setBody("""{"status": false, "subscribed": true, "error": "unknown user"}"""))

        assertFalse(checker().isSubscribed().blockingGet())
        assertFalse(checker().isSubscribed().blockingGet())
        // Neither the failure nor the unsuccessful answer left a yes in the store.
        assertFalse(SubscriptionStore(app).isEnabled())
    }
}
