/*
 * Activity showing a bundled HTML banner that offers several in-app products. onCreate copies the
 * SKU list from the launch intent and exposes a JavaScript bridge named Android to the page. A
 * "buy" click maps the button's trailing digit to a SKU index, sets that SKU, reports its price
 * and starts the purchase. A "close" click either shows the ask-again popup or finishes with
 * result 0. injectPrice fills the banner's price and timer fields from products built in SKU
 * order. Launcher starts the activity for a result.
 */
package com.dradario.promo.html.multipurchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.keys.InAppPurchaser;
import billing5.Product;
import com.dradario.promo.html.singlepurchase.HtmlPurchaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public class HtmlMultiInAppActivity extends HtmlPurchaseActivity {
    /**
     * Entry point callers use to start this activity.
     */
    public static final Launcher Companion3 = new Launcher(null);
    private static final String TAG2;
    private final String bannerUrl2;
    /**
     * Filled once in onCreate. Its order defines which SKU each button index and each price slot
     * refers to.
     */
    private final List skuList;

    static {
        String simpleName = HtmlMultiInAppActivity.class.getSimpleName();
        TAG2 = simpleName != null ? simpleName : "";
    }

    public HtmlMultiInAppActivity() {
        this.bannerUrl2 = "file:///android_asset/html_multi_inapp_banner.html";
        this.skuList = (List) (new ArrayList());
    }

    /**
     * Used with index 0 when closing and subscribeToPromo returns false.
     */
    public static final void selectPurchase(HtmlMultiInAppActivity activity, int index) {
        activity.finishWithResult(index);
    }

    public static final void handleSku(HtmlMultiInAppActivity activity, String price) {
        activity.onPriceLoaded(price);
    }

    public static final boolean hasPurchases(HtmlMultiInAppActivity activity) {
        return activity.subscribeToPromo();
    }

    public static final void closeActivity(HtmlMultiInAppActivity activity) throws IllegalAccessException, InstantiationException {
        // JavaScript interface calls arrive off the main thread, so the popup is posted to the UI
        // thread.
        activity.runOnUiThread(activity::showAskAgainPopup);
    }

    public static final List getSkuList(HtmlMultiInAppActivity activity) {
        return activity.skuList;
    }

    @Override
    protected String getUrl() {
        return this.bannerUrl2;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List skus = this.skuList;
        // The key must match the one Launcher writes. A missing extra yields null, and the check
        // below then throws.
        ArrayList<String> extraSkus = this.getIntent().getStringArrayListExtra("com.dradario.promo.html.EXTRA_SKU_LIST");
        Intrinsics.checkExpressionValueIsNotNull((Object) extraSkus, "intent.getStringArrayListExtra(EXTRA_SKU_LIST)");
        skus.addAll((Collection<? extends String>) extraSkus);
        // The page reaches the bridge as window.Android, for example Android.clickHandler('buy1').
        this.getWebView().addJavascriptInterface(this.new PurchaseJsBridge(), "Android");
    }

    @Override
    protected void injectPrice(WebView view) {
        // Needs at least three SKUs, since entries 0 and 2 are read.
        List purchases = this.getProducts();
        float price = ((PurchaseInfo) purchases.get(0)).getPriceAmount();
        String currency = ((PurchaseInfo) purchases.get(0)).getCurrency();
        // price1 shows twice the first product's amount. For example, 4.99 gives 9.98 for price1,
        // 4.99 for price2, and the third product's amount plus " / mo" for price3.
        float harley = price * 2.0F;
        float duck = ((PurchaseInfo) purchases.get(2)).getPriceAmount();
        if (view != null) {
            this.injectJs(view, "window._banner.setParams({price1:'" + this.formatPrice(harley, currency) + "',price2:'" + this.formatPrice(price, currency) + "', price3:'" + this.formatPrice(duck, currency) + " / mo', timer: '" + this.getCloseTimer() + "'})");
        }

    }


    /**
     * Formats with the default locale's currency style but the product's currency. For example,
     * 4.99 with "EUR" under a US locale gives "€4.99". A blank currency falls back to the locale's
     * own currency.
     */
    protected final String formatPrice(float price, String currency) {
        Intrinsics.checkParameterIsNotNull(currency, "currency");
        NumberFormat result = NumberFormat.getCurrencyInstance(Locale.getDefault());
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        result.setCurrency(Currency.getInstance(this.resolveCurrency(currency)));
        String formatted = result.format((double) price);
        Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "result.format(price)");
        return formatted;

    }

    /**
     * Builds one PurchaseInfo per SKU in list order. If there is no purchaser or the product is
     * unknown, the amount is 0.0 and the currency is empty.
     */
    protected final List<PurchaseInfo> getProducts() {
        Iterable skus = (Iterable) this.skuList;
        // Presizes the list to the SKU count (10 only when the size is unknown).
        Collection purchases = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(skus, 10)));
        Iterator iterator = skus.iterator();

        while (iterator.hasNext()) {
            String sku = (String) iterator.next();
            InAppPurchaser repository = this.getPurchaser();
            Product details = null;
            if (repository != null) {
                details = repository.getProduct(sku);
            }

            String productPrice = this.formatPrice(details);
            float priceAmount = details != null ? details.getPriceAmount() : 0.0F;
            String productCurrency;
            if (details == null || (productCurrency = details.getCurrency()) == null) {
                productCurrency = "";
            }

            purchases.add(new PurchaseInfo(productPrice, priceAmount, productCurrency));
        }

        return (List) purchases;
    }


    /**
     * isBlank covers both empty and whitespace-only strings.
     */
    private final String resolveCurrency(String currency) {
        String result;
        if (StringsKt.isBlank((CharSequence) currency)) {
            Currency instance = Currency.getInstance(Locale.getDefault());
            Intrinsics.checkExpressionValueIsNotNull(instance, "Currency.getInstance(Locale.getDefault())");
            result = instance.getCurrencyCode();
            Intrinsics.checkExpressionValueIsNotNull(result, "Currency.getInstance(Loc\u2026etDefault()).currencyCode");
            return result;
        } else {
            result = currency;
            return result;

        }
    }

    /**
     * Value holder for one product's formatted price, amount and currency code.
     */
    public static final class PurchaseInfo {
        private final String price;
        private final float priceAmount;
        private final String currency;

        public PurchaseInfo(String price, float priceAmount, String currency) {
            Intrinsics.checkParameterIsNotNull(price, "price");
            Intrinsics.checkParameterIsNotNull(currency, "currency");
            this.price = price;
            this.priceAmount = priceAmount;
            this.currency = currency;
        }

        public final float getPriceAmount() {
            return this.priceAmount;
        }

        public final String getCurrency() {
            return this.currency;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof HtmlMultiInAppActivity.PurchaseInfo) {
                    HtmlMultiInAppActivity.PurchaseInfo other = (HtmlMultiInAppActivity.PurchaseInfo) o;
                    // Float.compare treats NaN as equal to itself but 0.0 and -0.0 as different,
                    // which stays consistent with floatToIntBits in hashCode.
                    if (Intrinsics.areEqual((Object) this.price, (Object) other.price) && Float.compare(this.priceAmount, other.priceAmount) == 0 && Intrinsics.areEqual((Object) this.currency, (Object) other.currency))
                        return true;
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String priceValue = this.price;
            // Computes (hash(price) * 31 + bits(priceAmount)) * 31 + hash(currency), with a null
            // field counting as 0.
            int result = ((priceValue != null ? priceValue.hashCode() : 0) * 31 + Float.floatToIntBits(this.priceAmount)) * 31;
            String currencyValue = this.currency;
            int hash = result + (currencyValue != null ? currencyValue.hashCode() : 0);
            return hash;
        }

        @Override
        public String toString() {
            return "PurchaseInfo(price=" + this.price + ", priceAmount=" + this.priceAmount + ", currency=" + this.currency + ")";
        }
    }

    /**
     * Inner class, so each bridge is bound to the activity that created it.
     */
    public final class PurchaseJsBridge {
        public static final void selectButton(HtmlMultiInAppActivity.PurchaseJsBridge bridge, int index) {
            bridge.onButtonSelected(index);
        }

        @JavascriptInterface
        public final void clickHandler(String source) throws IllegalAccessException, InstantiationException {
            Intrinsics.checkParameterIsNotNull(source, "source");
            final class ButtonHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object value) {
                    this.handleButton((String) value);
                    return Unit.INSTANCE;
                }

                public final void handleButton(String button) {
                    Intrinsics.checkParameterIsNotNull(button, "button");
                    // Only the last character is parsed. "buy2" gives 2, while "buy" or "buyX"
                    // gives 0, so at most indexes 0 to 9 can be reached.
                    Integer number = StringsKt.toIntOrNull(String.valueOf(StringsKt.last((CharSequence) button)));
                    int index1 = number != null ? number.intValue() : 0;
                    // The SKU is set before onBuyClicked, so the purchase flow uses the chosen
                    // product.
                    selectButton(PurchaseJsBridge.this, index1);
                    HtmlMultiInAppActivity.this.onBuyClicked();
                }

                ButtonHandler() {
                    super(1);
                }
            }

            Function1<String, Unit> handler = (Function1) (new ButtonHandler());
            if (StringsKt.startsWith(source, "buy", false)) {
                runOnUiThread(() -> handler.invoke(source));
                return;
            }

            if (Intrinsics.areEqual((Object) source, (Object) "close"))
                if (hasPurchases(HtmlMultiInAppActivity.this)) {
                    closeActivity(HtmlMultiInAppActivity.this);
                } else {
                    selectPurchase(HtmlMultiInAppActivity.this, 0);
                }
        }

        private final void onButtonSelected(int index) {
            // An index beyond the SKU list throws IndexOutOfBoundsException, for example "buy3"
            // with three SKUs.
            HtmlMultiInAppActivity.this.setSku((String) getSkuList(HtmlMultiInAppActivity.this).get(index));
            InAppPurchaser repository = HtmlMultiInAppActivity.this.getPurchaser();
            // With no purchaser or an unknown product, the SKU stays set but no price is reported.
            if (repository != null) {
                Product details = repository.getProduct(HtmlMultiInAppActivity.this.getSku());
                if (details != null) {
                    handleSku(HtmlMultiInAppActivity.this, details.getPrice());
                    return;
                }
            }

        }
    }

    public static final class Launcher {
        /**
         * Kotlin companion constructor: the marker is ignored and the private constructor runs.
         */
        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Launcher() {
        }

        public final void launch(Activity activity, HtmlPurchaseActivity.PromoParams params) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(params, "promoParams");
            Intent intent = new Intent((Context) activity, HtmlMultiInAppActivity.class);
            // The SKU list from params must be an ArrayList, or this cast throws
            // ClassCastException.
            intent.putStringArrayListExtra("com.dradario.promo.html.EXTRA_SKU_LIST", (ArrayList) params.getSkuList());
            intent.putExtra("KEY_BANNER_NAME", params.getBannerName());
            intent.putExtra("com.dradario.promo.html.EXTRA_CLOSE_TIMER", params.getCloseTime());
            intent.putExtra("need_ask_again_popup", params.getNeedShowAskAgainPopup());
            intent.putExtra("ask_again_popup_product_id", params.getAskAgainPopupProduct());
            // The result returns to the caller's onActivityResult under request code 667.
            activity.startActivityForResult(intent, 667);
        }
    }
}
