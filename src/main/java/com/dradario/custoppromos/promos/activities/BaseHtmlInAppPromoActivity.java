/*
 * Shows an HTML promo banner full-screen in a WebView and reports the user's choice back as an
 * activity result. onCreate hides the system bars, builds the WebView and then waits for the
 * injected dependencies. When they arrive, loadBanner renders the cached HTML stored under the
 * user's banner name, or falls back to getDefaultUrl, or finishes when neither exists. After every
 * page load the WebViewClient calls into window._banner to pass the language and the subclass's
 * price, and the page reports clicks back through WebAppInterface. The subscription is kept so
 * that onDestroy can drop a callback that has not yet run.
 */
package com.dradario.custoppromos.promos.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.promos.PromosDependencies;
import com.dradario.custoppromos.utils.ActivityUtils;
import com.dradario.custoppromos.utils.LocaleUtilsKt;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseHtmlInAppPromoActivity extends PromoActivity {

  public static final Companion Companion = new Companion();
  private static final String CLICK_SOURCE_START_TRIAL = "buy";
  private static final String CLICK_SOURCE_CLOSE = "close";
  /**
   * Name under which WebAppInterface is exposed to page scripts, so the page calls
   * Android.clickHandler('buy') or Android.clickHandler('close').
   */
  private static final String CLICK_HANDLER_NAME = "Android";
  /**
   * Sent in place of the default locale's language whenever isChineseTraditionLocale reports true.
   */
  private static final String TRADITIONAL_CHINESE_LANGUAGE_FOR_BANNER = "zh_Hant";
  @Nullable protected WebView webView;
  /**
   * Set by loadBanner and null until onCreate reaches it, hence the null check in onDestroy.
   */
  @Nullable private Subscription subscription;
  /**
   * Read only through getDefaultUrl; while it is null and no cached banner exists, the activity
   * finishes instead of loading anything.
   */
  @Nullable private String defaultUrl;

  /** Receives click events reported by the banner page. */
  public static final class WebAppInterface {

    private final BaseHtmlInAppPromoActivity activity;

    public WebAppInterface(BaseHtmlInAppPromoActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public final void clickHandler(@NotNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("source");
      }
      // The hash only narrows the candidates, and equals against the constant confirms the match.
      // A source that matches neither constant does nothing, even if its hash collides with one of
      // the cases.
      switch (source.hashCode()) {
        case 94756344:
          if (source.equals(CLICK_SOURCE_CLOSE)) {
            // The stored action is RESULT_CANCELED, whose value 0 equals
            // GraphicsActivity.ACTION_CLOSE; the result code itself is still RESULT_OK.
            activity.finishWithResult(RESULT_CANCELED);
            break;
          }
          break;
        case 97926:
          if (source.equals(CLICK_SOURCE_START_TRIAL)) {
            activity.onStartTrialClick();
            break;
          }
          break;
      }
    }
  }

  public static final class Companion {
    private Companion() {
    }
  }

  /**
   * Returns a lowercase ISO language code, so an English default locale gives "en" and the script
   * becomes setLocalization('en').
   */
  private final String getBannerLanguage() {
    String language;
    if (LocaleUtilsKt.isChineseTraditionLocale()) {
      language = TRADITIONAL_CHINESE_LANGUAGE_FOR_BANNER;
    } else {
      Locale defaultLocale = Locale.getDefault();
      Intrinsics.checkExpressionValueIsNotNull(defaultLocale, "Locale.getDefault()");
      language = defaultLocale.getLanguage();
      Intrinsics.checkExpressionValueIsNotNull(language, "Locale.getDefault().language");
    }
    return language;
  }

  /** Escapes a value so it can be placed inside a single-quoted JavaScript string literal. */
  private static String escapeForJsString(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first; otherwise the backslash added before each quote would itself
    // be doubled. For example, it's becomes it\'s and a\b becomes a\\b.
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }

  /**
   * Read on every finished page load, so a changed price shows on the next load; it is escaped
   * before it goes into the script.
   */
  @NotNull
  protected abstract String getProductPrice();

  protected abstract void setProductPrice(@NotNull String price);

  /**
   * Called when the page reports the "buy" source.
   */
  public abstract void onStartTrialClick();

  @Nullable
  protected String getDefaultUrl() {
    return defaultUrl;
  }

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  @NotNull
  private final WebView setupWebView() {
    WebView webView = new WebView((Context) this);
    // -1 is MATCH_PARENT, so the WebView fills the screen in both directions.
    webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    // Long clicks are consumed so the page shows no context actions
    webView.setOnLongClickListener((View.OnLongClickListener) (new View.OnLongClickListener() {
      public final boolean onLongClick(View it) {
        return true;
      }
    }));
    webView.setHapticFeedbackEnabled(false);
    WebSettings settings = webView.getSettings();
    Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
    // JavaScript is needed both for the page's calls into the "Android" interface and for the
    // injected setLocalization and setParams scripts.
    settings.setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new WebAppInterface(this), CLICK_HANDLER_NAME);
    webView.setWebViewClient(new WebViewClient() {
      public final void onPageFinished(@NotNull WebView view, @NotNull String url) {
        if (view == null) {
          throw new IllegalArgumentException("view");
        } else if (url == null) {
          throw new IllegalArgumentException("url");
        } else {
          super.onPageFinished(view, url);
          // Injection waits for onPageFinished because window._banner exists only once the page
          // has loaded. It repeats on each finished load, including the default URL and any later
          // navigation.
          injectJavascriptLocale(view);
          injectJavascriptPrice(view);
        }
      }
    });
    return webView;
  }

  final void injectJavascriptLocale(WebView view) {
    String script = "window._banner.setLocalization('" + getBannerLanguage() + "')";
    // evaluateJavascript exists only from API 19 on; older versions run the same script through a
    // javascript: URL.
    if (Build.VERSION.SDK_INT >= 19) {
      view.evaluateJavascript((String) script, null);
    } else {
      view.loadUrl("javascript:" + script);
    }
  }

  protected final void injectJavascriptPrice(@NotNull WebView view) {
    if (view == null) {
      throw new IllegalArgumentException("view");
    }
    // A price of 1'99 yields window._banner.setParams({price:'1\'99'}).
    String script = "window._banner.setParams({price:'" + escapeForJsString(getProductPrice()) + "'})";
    if (Build.VERSION.SDK_INT >= 19) {
      view.evaluateJavascript((String) script, null);
    } else {
      view.loadUrl("javascript:" + script);
    }
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.hideStatusBar(this);
    ActivityUtils.hideNavigation(this);
    // The field is assigned before loadBanner because loadBanner's callback reaches the view
    // through getWebView.
    webView = setupWebView();
    WebView webView = this.webView;
    if (webView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("webView");
    }
    setContentView((View) webView);
    // The dependencies stream replays its latest value, so the callback runs at once if
    // dependencies were already injected, or later when injectDependencies is called.
    loadBanner();
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Navigation is hidden again each time focus returns, because the system can show the bars
      // while the window is unfocused.
      ActivityUtils.hideNavigation(this);
    }
  }

  public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
    if (event == null) {
      throw new IllegalArgumentException("event");
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      WebView webView = this.webView;
      if (webView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("webView");
      }
      // With page history, back steps the page back and consumes the event. Without it, the
      // activity finishes as cancelled and the event still goes to super.
      if (webView.canGoBack()) {
        WebView webView2 = this.webView;
        if (webView2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("webView");
        }
        webView2.goBack();
        return true;
      }
      finishWithResult(RESULT_CANCELED);
    } else {
      finishWithResult(RESULT_CANCELED);
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onDestroy() {
    Subscription subscription = this.subscription;
    if (subscription != null) {
      // Unsubscribing stops a pending dependency callback from loading into the WebView after
      // destruction.
      subscription.unsubscribe();
    }
    super.onDestroy();
  }

  private final void loadBanner() {
    this.subscription = this.getDependencies().subscribe(new Action1<PromosDependencies>() {
      public final void call(PromosDependencies input) {
        String htmlBannerName = UserOptionsUtil.getHtmlBannerName(BaseHtmlInAppPromoActivity.this);
        // A null banner name and a cache miss take the same fallback path.
        if (htmlBannerName != null) {
          DependenciesProvider upper = input.getUpper();
          Intrinsics.checkExpressionValueIsNotNull(upper, "input.upper");
          String html = upper.getCache().get(htmlBannerName, String.class);
          if (html == null) {
            loadFromDefaultUrlOrFinish();
          } else {
            // UTF-8 is named both in the MIME type and as the encoding, so the cached string is
            // decoded the way it was stored; the null base URL gives the page no origin for
            // relative links.
            String encoder = Charsets.UTF_8.name();
            String mimeType = "text/html; charset=" + encoder;
            getWebView().loadDataWithBaseURL(null, html, mimeType, encoder, null);
          }
        } else {
          loadFromDefaultUrlOrFinish();
        }
      }
    });
  }

  /**
   * Loads the fallback URL when getDefaultUrl returns one; otherwise ends the promo as cancelled,
   * so the user never sees an empty WebView.
   */
  final void loadFromDefaultUrlOrFinish() {
    String defaultUrl = getDefaultUrl();
    if (defaultUrl != null) {
      WebView webView = this.webView;
      if (webView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("webView");
      }
      webView.loadUrl(defaultUrl);
    } else {
      this.finishWithResult(RESULT_CANCELED);
    }
  }

  @NotNull
  protected final WebView getWebView() {
    WebView webView = this.webView;
    if (webView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("webView");
    }
    return webView;
  }

  protected final void setWebView(@NotNull WebView webView) {
    if (webView == null) {
      throw new IllegalArgumentException("<set-?>");
    } else {
      this.webView = webView;
    }
  }
}
