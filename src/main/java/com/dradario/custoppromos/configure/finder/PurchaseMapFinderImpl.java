/*
 * Extracts in-app purchase descriptors from a config by reading features, then inapps, then
 * in_apps_set, building one PurchaseDescr per entry. Any JSON error is logged, and whatever was
 * collected up to that point is returned. The result is therefore never null, but it may be
 * partial.
 */
package com.dradario.custoppromos.configure.finder;

import com.dradario.custoppromos.configure.PurchaseDescr;
import com.dradario.custoppromos.logger.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseMapFinderImpl implements PurchaseDescrFinder {
    private static final String TAG = "PurchaseMapFinderImpl";
    private static final String VALUE_KEY = "value";
    private static final String FEATURES_KEY = "features";
    private static final String INAPPS_KEY = "inapps";
    private static final String INAPPS_SET = "in_apps_set";
    private static final String PRODUCT_ID = "product_id";
    private static final String PRODUCT_TYPE = "product_type";
    private static final String IN_APP_TYPE = "in_app_type";
    private static final String IN_APP_ORDER = "order";
    private final Logger mLogger;

    public PurchaseMapFinderImpl(Logger logger) {
        mLogger = logger;
    }

    @Override
    public Set<PurchaseDescr> findPurchaseSet(JSONObject config) {
        final Set<PurchaseDescr> purchaseMap = new HashSet<>();

        try {
            JSONObject feature = config.getJSONObject(FEATURES_KEY);
            // A missing inapps object is allowed and yields an empty set. A missing features
            // object throws and is caught below.
            final JSONObject inApps = feature.optJSONObject(INAPPS_KEY);

            if (inApps == null) {
                return purchaseMap;
            }

            // The set is either a plain array or wrapped in an object under "value"
            JSONArray inAppsArray = inApps.optJSONArray(INAPPS_SET);
            if (inAppsArray == null) {
                // When in_apps_set is neither an array nor an object holding a value array, this
                // throws and the set stays empty.
                inAppsArray = inApps.getJSONObject(INAPPS_SET).getJSONArray(VALUE_KEY);
            }

            for (int i = 0; i < inAppsArray.length(); i++) {
                final JSONObject purchase = inAppsArray.getJSONObject(i);
                // All three string keys are required; a missing one aborts the loop but keeps the
                // entries already added.
                final String id = purchase.getString(PRODUCT_ID);
                final String productType = purchase.getString(PRODUCT_TYPE);
                final String inAppType = purchase.getString(IN_APP_TYPE);

                // A missing order, or an explicit -1, falls back to the entry's index: the third
                // entry without an order gets 2.
                final int order = purchase.optInt(IN_APP_ORDER, -1);
                final int calcOrder = order == -1 ? i : order;

                // PurchaseDescr does not override equals, so repeated ids become separate entries
                // in the set.
                purchaseMap.add(new PurchaseDescr(id, productType, inAppType, calcOrder));
            }

            mLogger.d(TAG, "set found : " + purchaseMap);
        } catch (JSONException e) {
            mLogger.e(TAG, "caught exception : " + e);
        }

        return purchaseMap;
    }
}
