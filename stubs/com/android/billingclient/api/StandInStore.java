// Stand-in for the Play Store's side of Play Billing: the catalogue listing and the user's purchases. Unpaid unless test code (same package) adds purchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

final class StandInStore {

    /** Placeholder listing price: 1.00 USD, monthly for subscriptions. */
    static final long PRICE_MICROS = 1_000_000L;
    static final String FORMATTED_PRICE = "$1.00";
    static final String CURRENCY = "USD";
    static final String PERIOD = "P1M";

    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<String> types = new ArrayList<>();

    private StandInStore() {
    }

    static ProductDetails listing(String productId, String productType) {
        return new ProductDetails(productId, productType, productId, "", PRICE_MICROS, FORMATTED_PRICE, CURRENCY, PERIOD);
    }

    /** Test code only: puts a purchase of the given product type into the store, so the store answers paid for it. */
    static synchronized void addPurchase(String productType, Purchase purchase) {
        purchases.add(purchase);
        types.add(productType);
    }

    /** Test code only: back to unpaid. */
    static synchronized void clear() {
        purchases.clear();
        types.clear();
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (types.get(i).equals(productType)) result.add(purchases.get(i));
        }
        return result;
    }

    static synchronized Purchase purchaseFor(String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productId)) return purchase;
        }
        return null;
    }

    static synchronized boolean isOwnedToken(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) return true;
        }
        return false;
    }

    static synchronized boolean consume(String token) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(token)) {
                purchases.remove(i);
                types.remove(i);
                return true;
            }
        }
        return false;
    }
}
