/*
 * Displays a web page in a WebView, taking the url and title from the extras that createIntent
 * writes, with JavaScript, pinch zoom and cookies (including third-party cookies) enabled. Back
 * presses step through the WebView history first and close the activity only when there is nothing
 * left to go back to. The close button finishes the activity directly. The system UI is hidden on
 * create and hidden again whenever its visibility changes.
 */
package com.dradario.gdpr.android

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import consent.R
import consent.hideUi
import navigation.NavigationHelper
import navigation.NavigationHelper.withScreenOrientation
import navigation.ScreenOrientation

/**
 * Shows a web page in a WebView with a title and a close button.
 */
class WebActivity : AppCompatActivity(R.layout.al_gdpr_activity_web) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.hideUi()
        // The listener re-applies hideUi on each system UI visibility change, so the UI is hidden
        // again each time it is shown, not just once at startup.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            window?.hideUi()
        }
        NavigationHelper.setup(this)
        findViewById<ImageView>(R.id.btn_webview_close)?.setOnClickListener { finish() }
        // Both extras are read under the keys createIntent writes; a missing title shows as empty
        // text.
        val url = intent.extras?.getString("url")
        findViewById<TextView>(R.id.tv_webview_title)?.text = intent.extras?.getString("title") ?: ""
        findViewById<WebView>(R.id.wv_content).apply {
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // links to another app.
            webViewClient = WebViewClient()
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            if (!canGoBack()) loadUrl(url)
        }
    }

    /**
     * Back first moves through the pages visited in the WebView, and falls back to the activity's
     * default back handling only when there is no page to return to.
     */
    override fun onBackPressed() {
        findViewById<WebView>(R.id.wv_content).apply {
            if (canGoBack()) goBack()
            else super.onBackPressed()
        }
    }

    companion object {

        fun createIntent(
            activity: FragmentActivity,
            title: String,
            url: String,
            screenOrientation: ScreenOrientation
        ): Intent {
            return Intent(activity, WebActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
                .withScreenOrientation(screenOrientation)
        }
    }
}
