/*
 * Shows the feature's program URL in an embedded WebView with JavaScript enabled and logs
 * analytics events along the way. `onCreate` builds the WebView first, then unpacks the feature
 * into a field that the WebViewClient reads on each link tap. A tap on the form URL loads it in
 * place, and a tap on the submit URL goes to an outside app. Any other tap goes nowhere. A
 * progress bar stays visible until the page reports full progress.
 */
package com.dradario.taylor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.dradario.taylor.util.Taylor_utils_Kt.hideSystemUi
import com.dradario.taylor.util.Taylor_utils_Kt.setFullScreen
import com.dradario.taylor.util.Taylor_utils_Kt.toBundle
import com.dradario.taylor.util.Taylor_utils_Kt.toTaylorFeature

class WebActivity : AppCompatActivity() {

    companion object {

        const val TAG = "TAYLOR"

        const val EXTRA_KEY = "com.dradario.taylor.WebActivity.EXTRA"

        fun start(context: Context, feature: TaylorFeature) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(EXTRA_KEY, toBundle(feature))
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    /**
     * Stays null when no extra arrived; then neither URL check matches and every link tap is
     * swallowed.
     */
    private var feature: TaylorFeature? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreen(this)
        hideSystemUi(this)
        setContentView(R.layout.activity_taylor_web)

        findViewById<View>(R.id.button_close).setOnClickListener { finish() }

        // The clients are installed before loadUrl, so the first page's progress and link taps
        // already go through them.
        webView = createWebView()

        intent.extras?.getBundle(EXTRA_KEY)?.run {
            feature = (toTaylorFeature(this))
            // feature is nullable, so `feature?.program_url` is a String?, and `isNullOrEmpty`
            // covers both the null and the empty case.
            val isUrlEmpty = feature?.program_url.isNullOrEmpty()
            if (!isUrlEmpty) {
                webView?.loadUrl(feature?.program_url)
                // Logged when the load is requested, not when the page finishes.
                sendFlurryLog(TaylorFeature.EVENT_SITE_OPEN)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
            hideSystemUi(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE
        val webView = findViewById<WebView>(R.id.web_view)
        val webSettings = webView.settings
        webSettings?.javaScriptEnabled = true
        webView.setLayerType(View.LAYER_TYPE_NONE, null)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Nothing in this class sets the bar visible again, so it stays hidden for later
                // pages loaded in this view.
                if (newProgress >= 100) progressBar.visibility = View.INVISIBLE
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Only the form and submit URLs are acted upon; any other navigation is blocked
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                when  {
                    // The form URL is checked first, so if it equals the submit URL only the form
                    // branch runs.
                    url == feature?.form_url -> {
                        sendFlurryLog(TaylorFeature.EVENT_FORM_OPEN)
                        // The `this@WebActivity` qualifier reaches the activity's method from
                        // inside the anonymous client.
                        this@WebActivity.openUrl(url) }
                    url == feature?.submit_url -> {
                        sendFlurryLog(TaylorFeature.EVENT_FORM_SUBMIT)
                        openUrlInSeparateBrowser(url)
                    }
                }
                // Returning true tells the WebView the tap was handled, so it never loads the
                // tapped URL itself; the form page is shown only through `openUrl`.
                return true
            }
        }
        return webView
    }

    private fun sendFlurryLog(event: String) {
        com.dradario.analytics.FlurryAgent.getInstance().sendEvent(event)
    }

    private fun openUrl(url: String) {
        // An empty URL is ignored rather than passed to loadUrl.
        if (url.isNotEmpty()) {
            webView?.loadUrl(url)
        }
    }

    private fun openUrlInSeparateBrowser(url: String) {
        // Hands the submit URL to whichever outside app handles viewing it, leaving this WebView
        // on its current page.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }
}
