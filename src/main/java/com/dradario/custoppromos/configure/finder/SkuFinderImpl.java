/*
 * Collects the premium pack's skus from a config by reading original_product_id and product_id and
 * merging them into one set. JSON errors are logged rather than thrown. If original_product_id
 * fails, the result is empty; if only product_id fails, the original skus are kept, because each
 * key's skus are added only after that key parses fully.
 */
package com.dradario.custoppromos.configure.finder;

import com.dradario.custoppromos.logger.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuFinderImpl implements SkuFinder {
    private static final String TAG = "SkuFinderImpl";
    private static final String FEATURES_KEY = "features";
    private static final String PREMIUM_PACK = "premium_pack";
    private static final String PRODUCT_ID = "product_id";
    private static final String ORIGIN_PRODUCT_ID = "original_product_id";
    private static final String VALUE_KEY = "value";

    private Logger mLogger;

    public SkuFinderImpl(Logger logger) {
        mLogger = logger;
    }

    @Override
    public Set<String> findSkus(JSONObject config) {
        final Set<String> skuSet = new HashSet<>();

        try {
            final JSONObject feature = config.getJSONObject(FEATURES_KEY);
            // A missing features or premium_pack object throws and is caught below.
            JSONObject premiumPack = feature.getJSONObject(PREMIUM_PACK);

            skuSet.addAll(getSkus(premiumPack, ORIGIN_PRODUCT_ID));
            skuSet.addAll(getSkus(premiumPack, PRODUCT_ID));

            mLogger.d(TAG, "sku found : " + skuSet);
        } catch (JSONException e) {
            mLogger.e(TAG, "caught exception : " + e);
        }

        return skuSet;
    }

    // The key holds either a single sku string or an array of objects with a "value" field
    private Set<String> getSkus(JSONObject premiumPack, String sku) throws JSONException {
        final Set<String> skuSet = new HashSet<>();

        final JSONArray skuArray = premiumPack.optJSONArray(sku);

        // optJSONArray gives null for a plain value, so this branch reads the key as one sku, and
        // an absent key throws to the caller.
        if (skuArray == null) {
            skuSet.add(premiumPack.getString(sku));
        } else {
            for (int i = 0; i < skuArray.length(); i++) {
                // Each array element must be an object with a value field, or the whole lookup for
                // this key throws.
                skuSet.add(skuArray.getJSONObject(i).getString(VALUE_KEY));
            }
        }

        return skuSet;
    }
}
