/*
 * Checks a features output by comparing its in-app purchase dictionary with the copy cached in
 * user options. It answers PASS when they agree and NEED_TO_RETRY after caching a new or changed
 * dictionary. A first run with nothing cached therefore retries once, and the next run, finding an
 * equal cached copy, passes.
 */
package com.dradario.custoppromos.helper.validators;

import android.content.Context;
import android.util.Log;

import com.dradario.ModuleResolveStrategy;
import com.dradario.custoppromos.ModuleOutputValidator;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.compat.modules.features.InAppsDictionary;
import com.dradario.custoppromos.features.FeaturesDependencies;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.Map;

public class IabFeatureValidator extends ModuleOutputValidator<FeaturesProvider, FeaturesDependencies> {

    /**
     * Feature key looked up in the output; an output without this key counts as valid.
     */
    public static final String INAPPS_FEATURE_KEY = "inapps";

    private static final String TAG = "IabFeatureValidator";

    @Override
    public ModuleResolveStrategy validateOutput(FeaturesProvider output, FeaturesDependencies upper) {
        return isValid(output, upper) ? ModuleResolveStrategy.PASS : ModuleResolveStrategy.NEED_TO_RETRY;
    }

    private boolean isValid(FeaturesProvider output, FeaturesDependencies upper) {
        Context context = upper.getUpper().getContext();
        if (!output.containsFeature(INAPPS_FEATURE_KEY)) {
            return true;
        }
        InAppsDictionary inAppsDictionary = output.get(INAPPS_FEATURE_KEY).as(InAppsDictionary.class);
        Map savedInAppsDictionary = UserOptionsUtil.getPurchaseTypesMap(context);
        if (savedInAppsDictionary != null) {
            Log.d(TAG, "savedDictionary : " + savedInAppsDictionary);
        } else {
            Log.d(TAG, "savedDictionary is null");
        }
        Map currentDictionary = inAppsDictionary.toMap();
        if (currentDictionary != null) {
            Log.d(TAG, "currentDictionary from feature : " + currentDictionary);
        } else {
            Log.d(TAG, "currentDictionary is null");
        }
        // A missing or changed dictionary is cached and reported as invalid so the module retries
        if (savedInAppsDictionary == null || (!savedInAppsDictionary.equals(currentDictionary) && currentDictionary != null)) {
            UserOptionsUtil.cachePurchaseTypesMap(context, currentDictionary);
            return false;
        }
        return true;
    }
}
