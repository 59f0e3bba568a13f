/*
 * Shows a promo in a JavaScript-enabled web view, loaded from a URL or from an HTML string in the
 * extras. The close button finishes with RESULT_OK and a "param_result" extra.
 */
package com.dradario.custompromos.promos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dradario.custompromos.R;

public class WebGraphicsActivity extends PromoActivity {

	/**
	 * Keys use the canonical class name, so each includes the full package before ".Url" or
	 * ".Html".
	 */
	public static final String URL_KEY = WebGraphicsActivity.class.getCanonicalName() + ".Url";
	public static final String HTML_KEY = WebGraphicsActivity.class.getCanonicalName() + ".Html";
	private WebView webView;
	private ImageView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_graphics);
		webView = (WebView) findViewById(R.id.webView);
		closeButton = (ImageView) findViewById(R.id.buttonClose);
		loadContent(getIntent().getExtras());
		setupCloseButton();
	}

	private void setupCloseButton() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishWithResult(true);
			}
		});
	}

	/**
	 * Sets RESULT_OK with a fixed "param_result" string extra whatever the argument is, then
	 * finishes.
	 */
	private void finishWithResult(boolean resultSuccess) {
		Bundle conData = new Bundle();
		conData.putString("param_result", "Thanks Thanks");
		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The extras must be non-null. URL_KEY takes precedence, and HTML_KEY is used only when no URL
	 * is given.
	 */
	private void loadContent(Bundle extras) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		String url = extras.getString(URL_KEY);
		if (url != null) {
			webView.loadUrl(url);
		} else {
			loadHtml(webView, extras.getString(HTML_KEY));
		}
	}

	/**
	 * A null base URL gives the HTML no origin for resolving relative links.
	 */
	private static void loadHtml(WebView webView, String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
