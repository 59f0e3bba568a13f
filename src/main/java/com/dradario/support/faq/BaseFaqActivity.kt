/*
 * Shows a FAQ page in a WebView and picks its source asynchronously. createWebView starts a
 * FaqLoadTask with the intent's "url" extra and a cache path, then loads the returned file, the
 * cached copy or a bundled asset. onCreate reads the system-UI flag before building the view, and
 * onWindowFocusChanged reuses that flag. onDestroy clears the task's listener and cancels the
 * task. The Back key steps through WebView history before the default handling.
 */
package com.dradario.support.faq

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.DownloadListener
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import faqloader.FaqLoader
import faqtask.FaqJavascriptInterface
import faqtask.FaqLoadTask
import app.android.hideNavigationOnFocus
import app.android.hideSystemUi
import java.io.File

open class BaseFaqActivity : AppCompatActivity() {
    private var shouldHideSystemUi: Boolean = true
    private var webView: WebView? = null
    private var loadTask: FaqLoadTask? = null

    /**
     * Subclass hook; the default null is passed straight to FaqJavascriptInterface.
     */
    protected open fun createFaqLoader(): FaqLoader? {
        return null
    }

    /**
     * Prefixes a filesystem path with the file scheme so WebView.loadUrl can open it.
     */
    private fun toFileUrl(path: String) = "file:///$path"

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun createWebView(): WebView {
        val webView = WebView(this)
        // First the online FAQ url, then the path of the cached offline copy
        val extras = arrayOfNulls<String>(2)
        // Null when the intent has no "url" extra; the array is passed to the task unchanged.
        extras[0] = intent.getStringExtra("url")
        webView.settings.javaScriptEnabled = true
        val cacheDir = cacheDir
        // Fixed location of the offline copy, checked again in onFailure.
        val offlineCopy = cacheDir.absolutePath + "/faq.html"
        extras[1] = offlineCopy

        val faqLoader = createFaqLoader()
        // Visible to page scripts under the name "Android", which works only because JavaScript
        // was enabled above.
        webView.addJavascriptInterface(FaqJavascriptInterface(faqLoader), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                createFaqLoader()
            }
        }
        // Any download the page starts is handed to an app that handles ACTION_VIEW for that URL.
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(browserIntent)
            }
        })
        // On success the returned path is loaded. On failure the cached copy is used if the file
        // exists, otherwise the bundled asset.
        val task = FaqLoadTask(object : FaqLoadTask.Listener {
            override fun onSuccess(path: String) {
                webView.loadUrl(toFileUrl(path))
            }

            override fun onFailure() {
                if (File(offlineCopy).exists()) {
                    webView.loadUrl(toFileUrl(offlineCopy))
                } else {
                    webView.loadUrl("file:///android_asset/support_tools_default.htm")
                }
            }
        })
        // Kept so onDestroy can detach and cancel the task.
        loadTask = task
        // Spread as varargs: index 0 is the online url, index 1 the offline path.
        task.execute(*extras)
        // Stored for onKeyDown, which does nothing special while it is null.
        this.webView = webView
        return webView
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to true when the extra is missing, and is read before the view is built.
        shouldHideSystemUi = intent.getBooleanExtra("should_hide_system_ui", true)

        if (shouldHideSystemUi) {
            hideSystemUi()
        }

        setContentView(createWebView())
    }

    override fun onDestroy() {
        super.onDestroy()

        // The listener is cleared before cancelling, and cancel(true) allows interrupting a
        // running load.
        loadTask?.setListener(null)
        loadTask?.cancel(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val webView = webView
        if (webView != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // With no history left, control falls through to the default key handling.
                    if (webView.canGoBack()) {
                        webView.goBack()
                        return true
                    }
                }
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (shouldHideSystemUi) {
            // Only applied when hiding was requested at creation.
            hideNavigationOnFocus(hasFocus)
        }
    }

    companion object
}
