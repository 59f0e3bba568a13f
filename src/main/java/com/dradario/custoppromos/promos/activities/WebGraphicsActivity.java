/*
 * Shows promo content full-screen in a WebView, loaded either from a URL or from an HTML string
 * passed as intent extras, and finishes with RESULT_OK when the close image is tapped. onCreate
 * inflates the layout, binds both views, loads the content and then wires the close button.
 */
package com.dradario.custoppromos.promos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dradario.custoppromos.R;

public class WebGraphicsActivity extends PromoActivity {

    /**
     * Both keys are prefixed with the class's canonical name so they don't collide with other
     * extras; when both are present the URL key wins.
     */
    public static final String URL_KEY = WebGraphicsActivity.class.getCanonicalName() + ".Url";
    public static final String HTML_KEY = WebGraphicsActivity.class.getCanonicalName() + ".Html";

    private WebView mWebView;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_graphics);
        mWebView = (WebView) findViewById(R.id.webView);
        mImageView = (ImageView)findViewById(R.id.buttonClose);
        // The launching intent must carry extras, because prepareWebView reads from the bundle
        // without a null check.
        prepareWebView(getIntent().getExtras());
        setupCloseButton();
    }


    private void setupCloseButton() {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
    }

    /**
     * Sends back RESULT_OK with a fixed string under "param_result", then closes the activity.
     */
    private void finishWithResult(boolean clicked){
        Bundle conData = new Bundle();
        conData.putString("param_result", "Thanks Thanks");
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void prepareWebView(Bundle extras) {
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // JavaScript is enabled before any load, so scripts run from the first page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        String url = extras.getString(URL_KEY);
        // With a URL extra only the URL is loaded; otherwise the HTML extra is used, and if it is
        // absent a null string is passed on.
        if (url != null) {
            mWebView.loadUrl(url);
        } else {
            String html = extras.getString(HTML_KEY);
            loadHtml(mWebView, html);
        }
    }

    private static void loadHtml(WebView webView, String html) {
        // A null base URL loads the markup as inline data decoded as UTF-8, with no history URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
