/*
 * Shows an HTML promo in a full-screen, immersive WebView with JavaScript on. A bridge named
 * "Android" lets the page close the activity or trigger a purchase. Once the promo dependencies
 * arrive, the banner HTML is looked up by the name in the intent extras and loaded as base64 data.
 * If there is no name or no HTML, it falls back to getUrl, or closes when that is null too. Each
 * time a page finishes loading, locale, price and screen size are pushed into window._banner.
 * Subclasses supply the price and the buy action.
 */
package com.dradario.custompromos.promos.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.di2.AppComponent;
import promo.dependencies.PromoDependencies;
import ui2.ActivityUtilsKt;
import ui2.LocaleUtilsKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import kotlin.text.Charsets;

public abstract class BaseHtmlInAppPromoActivity extends PromoActivity {

    public static final Companion Companion = new Companion();

    /**
     * Called from page JavaScript as Android.clickHandler(...): "close" finishes with result 0,
     * "buy" calls onBuyClicked, and any other value is ignored.
     */
    public final class JsBridge {

        @JavascriptInterface
        public final void clickHandler(String source) {
            switch (source) {
                case "close":
                    finishWithResult(0);
                    break;
                case "buy":
                    onBuyClicked();
                    break;
            }
        }
    }

    /**
     * Subscription to the promo dependencies; disposed in onDestroy.
     */
    private Disposable disposable;

    private String url;

    protected final WebView getWebView() {
        WebView webView = this.webView;
        return webView;
    }

    /**
     * The fallback page used by loadOrClose; when it returns null, the activity closes instead.
     */
    protected String getUrl() {
        return url;
    }

    /**
     * Returns "zh_Hant" for traditional-Chinese regions; otherwise the default locale's language
     * code, e.g. "en". This is the value passed to setLocalization.
     */
    protected String getLocale() {
        String lang;
        if (LocaleUtilsKt.isTraditionalChineseRegion()) {
            lang = "zh_Hant";
        } else {
            Locale locale = Locale.getDefault();
            lang = locale.getLanguage();
        }
        return lang;
    }

    /**
     * The returned text is placed inside a single-quoted JavaScript string in injectPrice.
     */
    protected abstract String getPrice();

    protected abstract void onPriceLoaded(String str);

    protected WebView webView;

    /**
     * The WebView must be created and assigned before subscribeToPromo, because the subscriber
     * loads content through getWebView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtilsKt.setFullscreen(this);
        ActivityUtilsKt.setImmersiveMode(this);
        WebView createWebView = createWebView();
        this.webView = createWebView;
        setContentView(createWebView);
        subscribeToPromo();
    }

    /**
     * Immersive mode is applied again each time the window regains focus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ActivityUtilsKt.setImmersiveMode(this);
        }
    }

    public abstract void onBuyClicked();

    /**
     * KEYCODE_BACK steps back through page history if possible; any other key, or Back
     * with no history, closes with result 0.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
        }
        finishWithResult(0);
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Runs from onPageFinished, so the values are pushed again after every page load, in the order
     * locale, price, sizes.
     */
    protected void injectAll(WebView webView) {
        injectLocalization(webView);
        injectPrice(webView);
        injectSizes(webView);
    }

    protected void injectSizes(WebView webView) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        float deviceRation = dm.density;
        float scaledPixelDensity = deviceRation;
        // very high densities are rounded up to a whole number
        if (deviceRation >= 3.5) {
            scaledPixelDensity = (float) Math.ceil((double) scaledPixelDensity);
        }
        r = getResources();
        dm = r.getDisplayMetrics();
        // The sizes are in scaled units. Example: 1080 px at density 2.75 gives about 392.7, while
        // 1440 px at density 3.5 is divided by the rounded-up 4, giving 360.
        float width = ((float) dm.widthPixels) / scaledPixelDensity;
        r = getResources();
        dm = r.getDisplayMetrics();
        float height = ((float) dm.heightPixels) / scaledPixelDensity;
        // The check uses the webView parameter, which shadows the field.
        if (webView != null) {
            injectJs(webView, "window._banner.setSizes(" + width + ", " + height + ")");
        }
    }

    protected void injectPrice(WebView webView) {
        String str = "window._banner.setParams({price:'" + getPrice() + "'})";
        if (webView != null) {
            injectJs(webView, str);
        }
    }

    protected final void injectLocalization(WebView webView) {
        if (webView != null) {
            injectJs(webView, "window._banner.setLocalization('" + getLocale() + "')");
        }
    }

    /**
     * On API 19 and up, evaluateJavascript is used with no result callback; older versions load a
     * "javascript:" URL instead.
     */
    protected final void injectJs(WebView webView, String js) {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private WebView createWebView() {
        WebView webView = new WebView((Context) this);

        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        webView.setOnLongClickListener(LongClickBlocker.INSTANCE);
        webView.setHapticFeedbackEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "Android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                injectAll(view);
            }
        });

        return webView;
    }

    /**
     * Disposed in onDestroy. A missing banner name, or no HTML cached under that name in the upper
     * component's disk cache, falls back to loadOrClose.
     */
    private void subscribeToPromo() {
        this.disposable = getPromosDependenciesSubject().subscribe(new Consumer<PromoDependencies>() {
            public final void accept(PromoDependencies input) {
                String bannerName = readBannerName();
                if (bannerName != null) {
                    AppComponent json = input.getComponent();
                    // Looks up the banner's HTML string by its name; null means nothing is stored
                    // under that name.
                    String str = json.getTrackingController().get(bannerName, String.class);
                    if (str != null) {
                        String utf8 = Charsets.UTF_8.name();
                        // The HTML is base64 encoded with NO_WRAP, so loadData gets one line and
                        // characters such as '#' or '%' are not read as URL syntax.
                        String encoded = Base64.encodeToString(str.getBytes(Charsets.UTF_8), Base64.NO_WRAP);
                        BaseHtmlInAppPromoActivity.this.getWebView().loadData(encoded, "text/html; charset=" + utf8, "base64");
                        return;
                    }
                    loadOrClose();
                    return;
                }
                loadOrClose();
            }
        });
    }

    /**
     * Returns null when the intent has no extras or no KEY_BANNER_NAME string.
     */
    private String readBannerName() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return extras.getString("KEY_BANNER_NAME");
        }
        return null;
    }

    private void loadOrClose() {
        String url = getUrl();
        if (url != null) {
            this.webView.loadUrl(url);
            return;
        }
        finishWithResult(0);
    }

    /**
     * Empty holder with a private constructor; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
