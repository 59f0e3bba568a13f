/*
 * Answers lookups against the features JSON object, where each feature is keyed by id and must
 * itself be a JSON object. Found entries are wrapped as UnresolvedFeature objects. Each one
 * carries the valid segment list and the single resolver shared by all features, so parsers cached
 * by that resolver are reused across them.
 */
package com.dradario.custoppromos.features;

import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.features.parsers.Parser;
import com.dradario.custoppromos.logger.Logger;
import com.google.a.a.a.a.a.a_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesProviderImpl implements FeaturesProvider {

    private JSONObject mJson;
    private List<String> mSegments;
    private Logger mLogger;
    private AnnotatedStateResolver mResolver;

    public FeaturesProviderImpl(JSONObject source,
                                List<String> validSegments,
                                Map<Class, Parser> parsers,
                                Logger logger) {
        mJson = source;
        mSegments = validSegments;
        mLogger = logger;
        mResolver = new AnnotatedStateResolver(parsers, logger);
    }

    @Override
    public boolean containsFeature(String name) {
        // getJSONObject throws both for a missing key and for a value that is not an object, so
        // only object-valued features count.
        try {
            mJson.getJSONObject(name);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private UnresolvedFeature instantiate(JSONObject data) {
        return new UnresolvedFeature(data, mSegments, mResolver);
    }

    @Override
    public UnresolvedFeature get(String featureName) {
        // optJSONObject gives null in those same cases, so callers get null instead of an
        // exception.
        JSONObject data = mJson.optJSONObject(featureName);
        if (data == null) return null;
        return instantiate(data);
    }

    @Override
    public Set<String> getAllFeaturesContains(String field) {
        Set<String> features = new HashSet<>();
        Iterator<String> featureIds = mJson.keys();
        while (featureIds.hasNext()) {
            final String featureId = featureIds.next();
            try {
                // Non-object entries are skipped. opt returns null only for absent keys, so a
                // field present with JSON null still counts. The order of the result is
                // unspecified.
                if (mJson.get(featureId) instanceof JSONObject &&
                        mJson.getJSONObject(featureId).opt(field) != null) {
                    features.add(featureId);
                }
            } catch (JSONException e) {
                a_2.a(e);
            }
        }
        return features;
    }
}
