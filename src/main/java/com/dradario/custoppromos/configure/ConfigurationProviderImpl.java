/*
 * Holds the headers and the two purchase streams built by ConfigurationModule and hands them out
 * unchanged.
 */
package com.dradario.custoppromos.configure;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public class ConfigurationProviderImpl implements ConfigurationProvider {
    /**
     * The headers map is stored as given, so later changes made by its owner show through.
     */
    private Map<String, String> mHeaders;
    private Observable<Set<String>> mPurchasedItems;
    private Observable<Set<String>> mPurchasedTypes;

    public ConfigurationProviderImpl(Map<String, String> headers, Observable<Set<String>> purchasedItems, Observable<Set<String>> purchasedTypes) {
        mHeaders = headers;
        // share() is applied once here, so every caller shares the resulting observables.
        mPurchasedItems = purchasedItems.share();
        // With share(), the stream subscribes upstream on its first subscriber and unsubscribes
        // after the last one leaves. The items source is already cached, so resubscribing replays
        // the same set.
        mPurchasedTypes = purchasedTypes.share();
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public Observable<Set<String>> getPurchasedItemsObs() {
        return mPurchasedItems;
    }

    @Override
    public Observable<Set<String>> getPurchasedTypesObs() {
        return mPurchasedTypes;
    }

}
