/*
 * Shows an HTML promo in a full-screen WebView and closes with failure if the intent lacks its
 * campaign id, URL or timeout, if loading reports an error, or if the HTML does not arrive in
 * time. onCreate builds the WebView and then starts the load. The load posts a timeout runnable on
 * the main-thread handler and subscribes to promosDependenciesSubject, which asks promoLogger for
 * the HTML; a successful load cancels that runnable. Once the page finishes, the language is
 * pushed into the page, and the page reports clicks back through the JsBridge object exposed as
 * "Android".
 */
package com.dradario.custompromos.promos.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.cache2.BannerLoader
import com.dradario.guitar.R.layout as LayoutIds
import com.dradario.guitar.R.id as ViewIds
import promo.dependencies.PromoDependencies
import promo6.PromoStrategyRegistry
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ui2.hasAllExtras
import ui2.isTraditionalChineseRegion
import ui2.setImmersiveMode
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class HtmlActivity : FullscreenOrientatedActivity() {

    //region variables
    private var disposable: Disposable? = null
    private val timeoutHandler = Handler(Looper.getMainLooper())
    //endregion

    private fun getLanguage(): String =
        if (isTraditionalChineseRegion()) "zh_Hant" else Locale.getDefault().language

    /**
     * The non-null assertion relies on onCreate having confirmed this extra through
     * hasRequiredExtras before any load or click can happen.
     */
    private fun getCampaignId(): String = intent.getStringExtra(EXTRA_CAMPAIGN_ID)!!

    /**
     * Calls setLocalization on the page's window._banner object, passing 'zh_Hant' in a
     * Traditional Chinese region or the default locale's language code, such as 'en', elsewhere;
     * the script's result is ignored.
     */
    private fun injectLocalization(view: WebView) =
        view.evaluateJavascript("window._banner.setLocalization('${getLanguage()}')", null)

    /**
     * True only when all three keys are present; the callback logs a key that is missing.
     */
    private val hasRequiredExtras: Boolean
        get() = intent.hasAllExtras(
            arrayOf(
                EXTRA_CAMPAIGN_ID,
                INTENT_URL,
                INTENT_TIMEOUT_KEY
            )
        ) { paramKey ->
            Log.d(TAG, "Can't find parameter with key '$paramKey' in intent. Closing promo.")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasRequiredExtras) {
            setContentView(LayoutIds.activity_html)
            // Setup must come before the load so the WebView exists when the HTML callback looks
            // it up.
            setupWebView()
            loadHtmlWithTimeout()
        } else {
            finishWithFailure()
        }

    }

    /**
     * Resolves the strategy for this campaign and runs it against this activity, giving it a
     * callback that closes the promo with the click action.
     */
    private fun observeCampaignClicks() =
        PromoStrategyRegistry.getStrategy(getCampaignId()).execute(this) {
            closePromoWithClickAction()
        }

    private fun loadHtmlWithTimeout() {
        val handler = timeoutHandler
        // The same runnable goes to both the handler and the load callback, so a successful load
        // cancels exactly this timeout.
        val timeout = Runnable {
            Log.d(TAG, "html not loaded due to timeout")
            finishWithFailure()
        }
        val htmlUrl = intent.getStringExtra(INTENT_URL)!!
        // Seconds become milliseconds for postDelayed, so a value of 5 becomes 5000 ms.
        val timeoutSeconds = intent.getIntExtra(INTENT_TIMEOUT_KEY, 0)
        // The disposable is kept so onDestroy can stop a pending delivery of the dependencies.
        disposable = promosDependenciesSubject.subscribe(HtmlLoadConsumer(htmlUrl, handler, timeout))
        handler.postDelayed(timeout, TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()))
    }

    private inner class HtmlLoadConsumer(
        private val url: String,
        private val handler: Handler,
        private val timeout: Runnable
    ) : Consumer<PromoDependencies> {
        override fun accept(dependencies: PromoDependencies) {
            dependencies.promoLogger.loadHtml(url, HtmlLoadCallback())
        }

        private inner class HtmlLoadCallback : BannerLoader.LoadCallbacks {
            override fun onHtmlLoaded(htmlSourceString: String) {
                // Cancelling first stops the timeout from closing the activity after the page is
                // shown.
                handler.removeCallbacks(timeout)
                requireViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                val charset = Charsets.UTF_8.name()
                // The charset is named in the encoding argument so
                // non-ASCII text in the HTML decodes correctly.
                requireViewById<WebView>(ViewIds.webView).loadDataWithBaseURL(null, htmlSourceString, "text/html", charset, null)
            }

            /**
             * An error closes the activity at once, without waiting for the timeout.
             */
            override fun onError(e: Throwable) {
                finishWithFailure()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView() {
        val webView = requireViewById<WebView>(ViewIds.webView)
        // Consuming every long click keeps the WebView's own long-press handling, such as text
        // selection, from running.
        webView.setOnLongClickListener { true }
        webView.isHapticFeedbackEnabled = false
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Pages reach clickHandler through this name, as Android.clickHandler('action').
        webView.addJavascriptInterface(JsBridge(), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Injecting after the page has finished lets the script reach objects the page
                // defines.
                injectLocalization(view)
            }
        }
    }

    inner class JsBridge {
        /**
         * Checks whether click was triggered on main or extra placeholder (close button)
         */
        @JavascriptInterface
        fun clickHandler(source: String) {
            // Any value other than 'action' or 'close' is ignored.
            when (source) {
                JS_CLICK_ACTION -> observeCampaignClicks()
                JS_CLICK_CLOSE -> finishWithCancel()
            }
        }
    }

    override fun onDestroy() {
        // Disposing and clearing every queued message stops a late load or timeout from acting on
        // a destroyed activity.
        disposable?.dispose()
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * To support device's back button in HTML promo.
     */

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first walks the WebView's history, and only with no history left does it cancel the
        // promo.
        if (keyCode == KeyEvent.KEYCODE_BACK && requireViewById<WebView>(ViewIds.webView).canGoBack()) {
            requireViewById<WebView>(ViewIds.webView).goBack()
            return true
        }
        // super still runs after cancelling, so the default back handling also applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) finishWithCancel()
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is reapplied each time the window regains focus.
        if (hasFocus) {
            setImmersiveMode()
        }
    }

    companion object {

        private val TAG = HtmlActivity::class.java.simpleName

        private const val EXTRA_CAMPAIGN_ID = "campaignId"
        private const val INTENT_URL = "htmlUrl"
        private const val INTENT_TIMEOUT_KEY = "timeoutSeconds"

        private const val JS_CLICK_ACTION = "action"
        private const val JS_CLICK_CLOSE = "close"
    }

}
