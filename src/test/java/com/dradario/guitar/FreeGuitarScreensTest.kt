/*
 * Each test builds a screen with Robolectric, waits on the main looper until the store's data
 * shows, and then acts as the user would, by clicking views, paging with the next button or
 * calling the page's JavaScript bridge. Each purchase test ends by checking that the screen is
 * still open and SubscriptionStore is not enabled. appUp has to run before any screen that reads a
 * price, because the purchaser only finishes loading once an activity has started.
 * StandInStoreAccess.reset runs after every test, so purchases added in one test do not carry into
 * the next.
 */
package com.dradario.guitar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.keys.SubscriptionStore
import com.android.billingclient.api.StandInStoreAccess
import com.dradario.guitar.girlpromo.GirlPromoActivity
import com.dradario.guitar.newonboarding.NewOnboardingActivity
import com.dradario.guitar.subscriptions.SubscriptionsActivity
import com.dradario.promo.dialog.AskAgainDialog
import com.dradario.promo.dialog.EvdaNoDialog
import com.dradario.promo.html.multipurchase.HtmlMultiInAppActivity
import com.dradario.promo.html.multipurchase.HtmlSubscriptionsActivity
import com.dradario.promo.html.singlepurchase.HtmlPurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.waitForMainLooper
import kotlin.concurrent.thread

/**
 * The older screens that run on FreeGuitarApplication: the subscription screen (in its girl promo
 * form), the new onboarding and the HTML purchase banner. Each comes up with the store's price of
 * its product, and a purchase ends cancelled under the stand-in store, leaving the user unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class FreeGuitarScreensTest {

    /**
     * A getter rather than a stored value, so it always reads the application Robolectric made for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as FreeGuitarApplication

    /**
     * Clears the store after each test, so the unpaid checks start from an empty store.
     */
    @After
    fun reset() = StandInStoreAccess.reset()

    /** Lets the main looper run a little, for a purchase flow to end. */
    private fun settle() = repeat(20) {
        // Twenty rounds of idling and sleeping, about half a second, give work posted from other
        // threads time to reach the main looper and run.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * The app is up as these screens find it: an activity has come up, so the promo config has been
     * read, and the store has listed the config's products.
     */
    private fun appUp() {
        // A plain Activity is enough; the app only needs some activity to come up before it reads
        // its promo config.
        Robolectric.buildActivity(Activity::class.java).setup()
        // Blocks on the first value of observeLoading and waits until the main looper has turned
        // it true.
        assertTrue(waitForMainLooper { app.purchaser.observeLoading().blockingFirst() })
    }

    /**
     * The safe cast yields null when there is no dialog or the latest one is another kind, so this
     * is true only while an EvdaNoDialog is showing.
     */
    private fun offerShown() = (ShadowDialog.getLatestDialog() as? EvdaNoDialog)?.isShowing == true

    @Test
    fun theGirlPromoShowsItsProductsPriceAndOffersItAgainWhenThePurchaseIsCancelled() {
        appUp()
        // start only records an intent with the shadow application; the screen is then built from
        // that intent, so it gets the Params extras.
        GirlPromoActivity.start(app, SubscriptionsActivity.Params(false, true, false, "girl", 3000, 1))
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(GirlPromoActivity::class.java, intent).setup().get()

        val card = screen.findViewById<View>(R.id.scv_free)
        // The price arrives after setup, so the test waits for the card's price text to change
        // rather than reading it at once.
        assertTrue(waitForMainLooper { card.findViewById<TextView>(R.id.tv_price).text.toString() == "$1.00" })
        assertEquals("Premium", card.findViewById<TextView>(R.id.tv_title).text.toString())

        // Clicking the card tries the purchase; the offer dialog coming back shows the purchase
        // ended cancelled.
        card.performClick()
        assertTrue(waitForMainLooper { offerShown() })
        assertFalse(screen.isFinishing)
        assertFalse(SubscriptionStore(app).isEnabled())
    }

    @Test
    fun theNewOnboardingLeafsThroughItsPagesToTheOfferAndStaysUnpaid() {
        val screen = Robolectric.buildActivity(NewOnboardingActivity::class.java).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.vp_onboarding)
        // The pages load after setup; the test waits for more than one page before paging through
        // them.
        assertTrue(waitForMainLooper { (pager.adapter?.count ?: 0) > 1 })
        val title = screen.findViewById<TextView>(R.id.tv_btn_title)
        assertEquals(screen.adapter.pages[0].btnTitle, title.text.toString())

        val next = screen.findViewById<View>(R.id.btn_next)
        next.performClick()
        // After one click the pager is on page 1. count - 1 more clicks go one step past the last
        // page, and that step brings up the offer dialog.
        assertEquals(1, pager.currentItem)
        repeat(pager.adapter!!.count - 1) { next.performClick() }
        assertTrue(waitForMainLooper { offerShown() })

        // Accepting the offer starts its purchase; settle lets that flow end before the checks.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        settle()
        assertFalse(screen.isFinishing)
        assertFalse(SubscriptionStore(app).isEnabled())
    }

    @Test
    fun theHtmlBannerShowsItsProductsPriceAndItsPurchaseEndsCancelled() {
        val intent = Intent(app, HtmlPurchaseActivity::class.java)
            .putExtra("com.dradario.promo.html.EXTRA_SKU", "guitar.premium.yearly.3dt2")
            .putExtra("ask_again_popup_product_id", "guitar.premium.yearly.3dt2")
        appUp()
        val screen = Robolectric.buildActivity(HtmlPurchaseActivity::class.java, intent).setup().get()

        // The screen's web view is the first child of its content view.
        val webView = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = shadowOf(webView)
        assertTrue(waitForMainLooper { page.lastLoadedUrl == "file:///android_asset/html_inapp_banner.html" })
        // onPageFinished is delivered to the screen's own client before the price is checked.
        page.webViewClient.onPageFinished(webView, page.lastLoadedUrl)
        assertEquals("$1.00", screen.productPrice)

        val bridge = page.getJavascriptInterface("Android") as HtmlPurchaseActivity.JsBridge
        // A "buy" click from the page starts the purchase, which under the reset store ends
        // without payment.
        bridge.clickHandler("buy")
        settle()
        assertFalse(screen.isFinishing)
        assertFalse(SubscriptionStore(app).isEnabled())

        // With no need_ask_again_popup extra, "close" finishes the screen at once, unlike in the
        // next test.
        bridge.clickHandler("close")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theHtmlBannersCloseFromThePageOffersTheProductAgain() {
        // need_ask_again_popup set to true makes "close" show an AskAgainDialog instead of
        // finishing. No appUp is needed, since no price is read.
        val intent = Intent(app, HtmlPurchaseActivity::class.java)
            .putExtra("com.dradario.promo.html.EXTRA_SKU", "guitar.premium.yearly.3dt2")
            .putExtra("need_ask_again_popup", true)
            .putExtra("ask_again_popup_product_id", "guitar.premium.yearly.3dt2")
        val screen = Robolectric.buildActivity(HtmlPurchaseActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as HtmlPurchaseActivity.JsBridge

        // The page calls the bridge on its own thread, not the main one.
        thread { bridge.clickHandler("close") }.join()
        // The dialog appears only after the main looper runs what the bridge posted from the other
        // thread.
        assertTrue(waitForMainLooper { (ShadowDialog.getLatestDialog() as? AskAgainDialog)?.isShowing == true })
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theHtmlSubscriptionsBannerBuysTheProductOfTheClickedButtonAndStaysUnpaid() {
        // The list has one entry; the index after "buy" picks from it, so "buy0" picks the first.
        val intent = Intent(app, HtmlSubscriptionsActivity::class.java)
            .putStringArrayListExtra("com.dradario.promo.html.EXTRA_SKU_LIST", arrayListOf("guitar.premium.yearly.3dt2"))
            .putExtra("ask_again_popup_product_id", "guitar.premium.yearly.3dt2")
        appUp()
        val screen = Robolectric.buildActivity(HtmlSubscriptionsActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = shadowOf(webView)
        assertTrue(waitForMainLooper { page.lastLoadedUrl == "file:///android_asset/html_subscriptions.html" })

        val bridge = page.getJavascriptInterface("Android") as HtmlMultiInAppActivity.PurchaseJsBridge
        bridge.clickHandler("buy0")
        // The click alone sets sku and productPrice from the clicked entry, before settle lets the
        // purchase run.
        assertEquals("guitar.premium.yearly.3dt2", screen.sku)
        assertEquals("$1.00", screen.productPrice)
        settle()
        assertFalse(screen.isFinishing)
        assertFalse(SubscriptionStore(app).isEnabled())
    }
}
