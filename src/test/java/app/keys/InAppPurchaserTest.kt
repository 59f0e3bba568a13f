/*
 * Exercises InAppPurchaser, the purchase analytics and the cancel-request activity on Robolectric,
 * resetting the billing client's store access after each test. setUp builds the purchaser through
 * ServiceFactory with a SubscriptionStore, a subject that supplies the product list, and a
 * PurchaseAnalystImpl that writes to RecordingAnalyst; it then attaches an activity. connect feeds
 * the single yearly subscription and waits for it to load, and purchase starts a buy and waits for
 * either callback. The tests check that purchases end cancelled or failed without enabling the
 * subscription, which analytics events get written and with which parameters, how cancel requests
 * are stored, and how an order id decides a product's legality.
 */
package app.keys

import analytics4.Analyst
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.billing.BillingController
import app.web2app.Web2AppStore
import billing.SubscriptionStateHolder
import billing5.CancelPurchaseStorage
import billing5.Product
import billing5.PurchaseHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInStoreAccess
import com.dradario.inapplibrary.CancelPurchaseActivity
import io.reactivex.subjects.BehaviorSubject
import ltv.Web2AppData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import purchase.PurchaseAnalyticsAdapter
import purchase.analytics.PurchaseAnalystImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppPurchaserTest {

    private val sku = "guitar.premium.yearly"
    /**
     * Event names in the order they were logged, and the latest parameters logged for each name;
     * the tests filter on the subs_ prefix.
     */
    private val events = mutableListOf<String>()
    private val params = mutableMapOf<String, Map<String, String>>()
    private lateinit var application: Application
    private lateinit var settings: SubscriptionStore
    private lateinit var inApps: BehaviorSubject<() -> List<Product>>
    private lateinit var purchaser: InAppPurchaser
    private lateinit var analyst: PurchaseAnalystImpl

    /** The analytics backend the purchase analyst writes to. */
    private inner class RecordingAnalyst : Analyst {
        override fun setEnabled(enabled: Boolean) {}
        override fun setConsentGranted(consentGranted: Boolean) {}
        /**
         * Only logEvent keeps parameters, under the event name, replacing earlier ones for that
         * name; the other log methods record only the name, and logMarker records nothing.
         */
        override fun logEvent(event: String, params: Map<String, String>) {
            events += event
            this@InAppPurchaserTest.params[event] = params
        }
        override fun logSimpleEvent(event: String) { events += event }
        override fun logMarker(event: String) {}
        override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) { events += event }
        override fun logTimedEvent(event: String, timed: Boolean) { events += event }
    }

    @Before
    fun setUp() {
        application = RuntimeEnvironment.getApplication()
        settings = SubscriptionStore(application)
        // Holds the latest product-list supplier; nothing is emitted until connect, so tests that
        // skip connect purchase with no products fed.
        inApps = BehaviorSubject.create()
        analyst = PurchaseAnalystImpl(application, RecordingAnalyst())
        val logger = PurchaseAnalyticsAdapter(analyst)
        // The logger wraps the same analyst kept in the field, so events from the purchaser and
        // from direct analyst calls land in the same lists.
        purchaser = ServiceFactory.newInstance(application, settings, logger, inApps)
        purchaser.attachActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @After
    fun tearDown() = StandInStoreAccess.reset()

    /**
     * Polls up to 200 times, idling the main looper before each check and sleeping 10 ms after
     * each failed one, about two seconds in all; when time runs out it returns silently and leaves
     * the asserts to fail.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun connect() {
        inApps.onNext { listOf(Product(sku, Product.ProductType.SUBSCRIPTION)) }
        // Waits until the first value that observeLoading gives is true.
        settle { purchaser.observeLoading().blockingFirst() }
    }

    private fun purchase(): Pair<Boolean, Throwable?> {
        var succeeded = false
        var failure: Throwable? = null
        // settle stops as soon as either callback has set its local.
        purchaser.purchase(sku, "test_screen", { succeeded = true }, { failure = it })
        settle { succeeded || failure != null }
        return succeeded to failure
    }

    @Test
    fun purchaseAgainstTheStandInEndsCancelledAndLeavesTheUserUnpaid() {
        connect()
        // Reading the product's price checks that connect loaded the subscription from the store.
        assertEquals("$1.00", purchaser.getProduct(sku)?.price)

        val (succeeded, failure) = purchase()

        assertFalse(succeeded)
        // A cancelled purchase surfaces as PurchaseException, and the store setting, the ready
        // state and the subscription holder all still say unpaid.
        assertTrue(failure is PurchaseException)
        assertFalse(settings.isEnabled())
        assertFalse(purchaser.observeReady().blockingFirst())
        assertFalse(SubscriptionStateHolder(settings, purchaser).hasSubscription())
        // Only the started and cancelled events appear, in that order; the started event carries
        // the sku and the screen name passed to purchase.
        assertEquals(listOf("subs_purchase_started", "subs_purchase_cancelled"), events.filter { it.startsWith("subs_") })
        assertEquals(sku, params.getValue("subs_purchase_started")["product_id"])
        assertEquals("test_screen", params.getValue("subs_purchase_started")["screen_name"])
    }

    @Test
    fun completedPurchasesCarryTheWebToAppTokenAndValueAndTheirNamesCannotBeLoggedByHand() {
        val web2App = Web2AppStore(application)
        // Web-to-app data and a revenue of 29.99 for the sku are stored first, so the completed
        // events can carry the token and that value.
        web2App.data = Web2AppData("web-token", "web", "spring", "US")
        web2App.setRevenueMap(mapOf(sku to 29.99f))

        PurchaseAnalyticsAdapter(analyst).onRewarded(Product(sku, Product.ProductType.SUBSCRIPTION), "test_screen", null)

        assertEquals(listOf("subs_purchase_completed", "subs_monetization_value"), events.filter { it.startsWith("subs_") })
        assertEquals("web-token", params.getValue("subs_purchase_completed")["web_ua_token"])
        assertEquals("29.99", params.getValue("subs_monetization_value")["af_revenue"])
        // Logging the completed event or start_trial directly through the analyst throws, so those
        // names only come out of the purchase flow.
        assertThrows(IllegalStateException::class.java) { analyst.logEvent("subs_purchase_completed", emptyMap()) }
        assertThrows(IllegalStateException::class.java) { analyst.logSimpleEvent("start_trial") }
    }

    @Test
    fun aPurchaseWithoutAValidSignatureGrantsNothing() {
        // An acknowledged purchase of the sku that is already owned, stored with a signature
        // string that is not valid for it.
        val json = """{"orderId":"GPA.1234","productId":"$sku","purchaseToken":"token","purchaseState":0,"acknowledged":true}"""
        StandInStoreAccess.addPurchase(BillingClient.ProductType.SUBS, Purchase(json, "Zm9yZ2Vk"))

        connect()
        val (succeeded, _) = purchase()

        // Even with the owned purchase in the store, nothing is granted.
        assertFalse(succeeded)
        assertFalse(settings.isEnabled())
        assertFalse(purchaser.observeReady().blockingFirst())
    }

    @Test
    fun storeErrorsBeforeTheStoreIsReadyEndInAPurchaseError() {
        // Without connect no products were fed, so the purchase fails with PurchaseError, not the
        // PurchaseException of a cancel.
        val (succeeded, failure) = purchase()

        assertFalse(succeeded)
        assertTrue(failure is PurchaseError)
    }

    @Test
    fun theQaCancelRequestAsksToConsumeOneProductOrToRestoreAndConsumeAll() {
        // A cancel_sku extra stores a request to cancel that one product, without a restore.
        val intent = Intent(application, CancelPurchaseActivity::class.java).putExtra("cancel_sku", sku)
        Robolectric.buildActivity(CancelPurchaseActivity::class.java, intent).setup()
        val storage = CancelPurchaseStorage(application)
        assertTrue(storage.isCancelled)
        assertFalse(storage.isRestoreNeeded)
        assertEquals(sku, storage.cancelKey)

        // cancel_all_skus asks for a restore and clears the single cancel key; the storage created
        // earlier reads the new values.
        Robolectric.buildActivity(CancelPurchaseActivity::class.java, Intent().putExtra("cancel_all_skus", true)).setup()
        assertTrue(storage.isCancelled)
        assertTrue(storage.isRestoreNeeded)
        assertEquals("", storage.cancelKey)
    }

    @Test
    fun onlyAPlayOrderIdMakesAnOwnedProductLegal() {
        val store = BillingController(application, PublicKeyParts.getPublicKey(), false, PurchaseHelper(null))
        val product = Product(sku, Product.ProductType.SUBSCRIPTION)

        // An order id in the GPA.<digits>-<digits> form makes an owned product LEGAL, and a bare
        // numeric id marks it FAKE; once the product is not owned, it is NOT_DETECTED.
        product.orderId = "GPA.3321-1"
        store.updateProductState(product, true)
        assertEquals(Product.LegalityState.LEGAL, product.legalityState)
        product.orderId = "12999763169054705758.1371079406387615"
        store.updateProductState(product, true)
        assertEquals(Product.LegalityState.FAKE, product.legalityState)
        store.updateProductState(product, false)
        assertEquals(Product.LegalityState.NOT_DETECTED, product.legalityState)
    }
}
