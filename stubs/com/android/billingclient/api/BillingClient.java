// Stand-in for Google Play Billing's BillingClient: answers unpaid (connects, lists the products asked for, no purchases, every purchase flow ends cancelled by the user).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult ok() {
        return result(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Here setup always succeeds, even without Play services, and ready is set before the
        // callback runs. onBillingServiceDisconnected is never called.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return disconnected();
        // Only subscriptions count as supported here; the library asks the Play Store.
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? ok()
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(StandInStore.listing(product.getProductId(), product.getProductType()));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = StandInStore.owned(params.getProductType());
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), owned));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onPurchaseHistoryResponse(disconnected(), null));
            return;
        }
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (Purchase purchase : StandInStore.owned(params.getProductType())) {
            history.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(ok(), history));
    }

    /**
     * The flow "opens" and the user backs out: onPurchasesUpdated gets USER_CANCELED, unless test
     * code has put a purchase of that product into the store.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
        String productId = list.isEmpty() ? "" : list.get(0).getProductDetails().getProductId();
        Purchase paid = StandInStore.purchaseFor(productId);
        if (paid == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(paid);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok(), purchases));
        }
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onConsumeResponse(disconnected(), params.getPurchaseToken()));
            return;
        }
        BillingResult consumed = StandInStore.consume(params.getPurchaseToken()) ? ok()
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onConsumeResponse(consumed, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        BillingResult acknowledged = StandInStore.isOwnedToken(params.getPurchaseToken()) ? ok()
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(acknowledged));
    }
}
