/*
 * Hosts an HTML purchase banner in a WebView and connects it to in-app billing. onCreate reads the
 * SKU, close timer and ask-again options from the intent, registers a JavaScript bridge and
 * injects values after each page load. Buy and close clicks from the page come back through the
 * bridge onto the UI thread. Buy purchases the SKU; close either finishes or shows an ask-again
 * dialog, which leads to a follow-up dialog and then to finishing.
 */
package com.dradario.promo.html.singlepurchase

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradario.custompromos.promos.activities.BaseHtmlInAppPromoActivity
import com.dradario.guitar.FreeGuitarApplication
import app.keys.InAppPurchaser
import billing5.Product as ProductDetails
import com.dradario.promo.dialog.AskAgainDialog
import com.dradario.promo.dialog.LanviTecDialog
import com.dradario.promo.dialog.PromoDialog
import ui2.isTraditionalChineseRegion
import java.util.Locale
import kotlin.LazyThreadSafetyMode.NONE

open class HtmlPurchaseActivity : BaseHtmlInAppPromoActivity() {

    override fun getUrl(): String = "file:///android_asset/html_inapp_banner.html"

    /**
     * Set by injectPrice or onPriceLoaded; getPrice throws if neither has run yet.
     */
    lateinit var productPrice: String

    override fun getPrice(): String = productPrice

    override fun onPriceLoaded(str: String) {
        productPrice = str
    }

    private var needAskAgainPopup = false

    /**
     * Only reports whether the intent asked for the ask-again dialog; the bridge passes this value
     * to handleCloseRequest on close.
     */
    protected fun subscribeToPromo(): Boolean {
        return needAskAgainPopup
    }

    protected lateinit var askAgainPopupProductId: String

    /**
     * Set only when the intent carries the SKU extra, which injectPrice and onBuyClicked need
     * before they read it.
     */
    lateinit var sku: String

    override fun getLocale(): String {
        // Traditional Chinese regions get "zh_Hant"; elsewhere the bare language code is used,
        // such as "en".
        return if (isTraditionalChineseRegion()) "zh_Hant" else Locale.getDefault().language
    }

    private var closeTimer = 0

    protected fun getCloseTimer(): Int {
        return closeTimer
    }

    private var promoType = "HtmlInAppPromo"

    protected fun setPromoType(type: String) {
        promoType = type
    }

    @SuppressLint("MissingSuperCall", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("com.dradario.promo.html.EXTRA_SKU")) {
            sku = intent.getStringExtra("com.dradario.promo.html.EXTRA_SKU")
        }
        // Without this extra, closeTimer stays 0 and the page receives timer '0'.
        if (intent.hasExtra("com.dradario.promo.html.EXTRA_CLOSE_TIMER")) {
            closeTimer = intent.getIntExtra("com.dradario.promo.html.EXTRA_CLOSE_TIMER", 0)
        }
        needAskAgainPopup = intent.getBooleanExtra("need_ask_again_popup", false)
        askAgainPopupProductId = intent.getStringExtra("ask_again_popup_product_id")

        // Page scripts reach this bridge as window.Android.
        webView.addJavascriptInterface(JsBridge(), "Android")
        // Replacing the client means injectAll runs after every finished load, including back
        // navigation inside the page.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                this@HtmlPurchaseActivity.injectAll(view)
            }
        }
    }

    /**
     * Final, so subclasses cannot replace the entry point that onPageFinished calls.
     */
    final override fun injectAll(webView: WebView?) {
        super.injectAll(webView)
    }

    // Every key is consumed; back only navigates inside the page
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The purchaser is attached again on each resume, including after returning from another
        // screen.
        purchaser?.attachActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        purchaser?.handleActivityResult(requestCode, resultCode, data)

        // Runs only after the purchaser has handled the result.
        if (5446 == requestCode) showLanviTecPopup()
    }

    override fun injectPrice(webView: WebView?) {
        val productDetails = purchaser?.getProduct(sku)
        // A missing product or a blank price shows "$" alone.
        productPrice = formatPrice(productDetails)

        // Example: a price of "$4.99" and a closeTimer of 10 inject setParams({price:'$4.99',
        // timer: '10'}).
        webView?.let { injectJs(it, "window._banner.setParams({price:'$productPrice', timer: '$closeTimer'})") }
    }

    protected fun showAskAgainPopup() {
        // Accepting buys askAgainPopupProductId, and a successful purchase shows the follow-up
        // dialog. Declining also shows it, while a failed purchase does nothing and the activity
        // stays open.
        PromoDialog.show<AskAgainDialog>(this,
                onPositive = {
                    purchaseProduct(
                            askAgainPopupProductId,
                            { showLanviTecPopup() },
                            {})
                },
                onNegative = { showLanviTecPopup() })
    }

    /**
     * Every outcome finishes with result 0; only the positive button first reports the banner
     * click.
     */
    private fun showLanviTecPopup() {
        val lanviTecDialog = PromoDialog.show<LanviTecDialog>(this)
        lanviTecDialog.setCallbacks(object : PromoDialog.Listener {
            override fun onPositive(dialog: Dialog) {
                dialog.cancel()
                lanviTecDialog.sendLanviTecPopupByeBannerClicks()
                finishWithResult()
            }

            override fun onNegative(dialog: Dialog) {
                dialog.cancel()
                finishWithResult()
            }

            override fun onCancel() {
                finishWithResult()
            }
        })
    }

    /**
     * Success finishes the activity; the error handler does nothing, so a failed purchase leaves
     * the banner showing.
     */
    override fun onBuyClicked() {
        purchaseProduct(
                sku,
                { finishWithResult() },
                errorHandler)
    }

    fun handleCloseRequest(needAskAgain: Boolean) {
        if (needAskAgain) showAskAgainPopup() else finishWithResult()
    }

    private fun purchaseProduct(
            productId: String,
            onSuccess: () -> Unit,
            onError: (t: Throwable) -> Unit
    ) {
        // promoType defaults to "HtmlInAppPromo" unless a subclass sets another value. If
        // purchaser is null, nothing is bought and neither callback runs.
        purchaser?.purchase(productId, promoType, onSuccess, onError)
    }

    private fun finishWithResult() {
        finishWithResult(0)
    }

    protected fun formatPrice(product: ProductDetails?): String {
        return if (product == null || product.price.isBlank()) "$" else product.price
    }

    private val guitarApplication by lazy(NONE) { application as FreeGuitarApplication }

    /**
     * Null when the purchaser is not an InAppPurchaser; every purchaser?. call then does nothing,
     * including buying.
     */
    val purchaser by lazy(NONE) { guitarApplication.purchaser as? InAppPurchaser }

    inner class JsBridge {

        @JavascriptInterface
        fun clickHandler(source: String) {
            // JavaScript calls arrive off the UI thread, so both actions are posted to it; any
            // other source string is ignored.
            when (source) {
                "buy" -> runOnUiThread { onBuyClicked() }
                "close" -> runOnUiThread { handleCloseRequest(subscribeToPromo()) }
            }
        }
    }

    data class PromoParams(
            val skuList: List<String>,
            val bannerName: String,
            val closeTime: Int,
            val needShowAskAgainPopup: Boolean,
            val needLanviTecPopup: Boolean,
            val needLanviTecOnCancelPurchasePopup: Boolean,
            val askAgainPopupProduct: String
    )

    companion object {
        private val errorHandler: (Throwable) -> Unit = {}
        private val TAG = HtmlPurchaseActivity::class.java.simpleName ?: ""
    }

}
