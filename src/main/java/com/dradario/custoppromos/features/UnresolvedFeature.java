/*
 * Holds one feature's raw JSON together with the segments that apply, and turns it into typed
 * values. as() builds an instance of a data class by reflection and gives both the instance and
 * this feature to the resolver. get() first reads a key as a plain value with a parser. If that
 * throws, it resolves the key as a segmented value through SegmentedField, which matches entries
 * against mValidSegments using checkSegments.
 */
package com.dradario.custoppromos.features;

import com.dradario.custoppromos.features.parsers.Parser;
import com.dradario.custoppromos.utils.Functional;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnresolvedFeature {
    private static final String SEGMENTS = "segments";
    private static final String VALUE_KEY = "value";

    /**
     * Wraps a single object as a one-element array so that SegmentedField's object constructor
     * reuses the array scan.
     */
    static JSONArray from(JSONObject object) {
        JSONArray array = new JSONArray();
        array.put(object);
        return array;
    }

    private JSONObject mJson;
    /**
     * Read by SegmentedField while matching entries, which is why it is package-visible.
     */
    List<String> mValidSegments;
    private FeatureStateResolver mResolver;

    UnresolvedFeature(JSONObject json, List<String> validSegments, FeatureStateResolver resolver) {
        mJson = json;
        mValidSegments = validSegments;
        mResolver = resolver;
    }

    public final <T> T as(Class<T> clazz) {
        try {
            // Looking for default constructor
            Constructor<T> defaultConstructor = clazz.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used as well.
            defaultConstructor.setAccessible(true);
            T instance = defaultConstructor.newInstance();
            // Filling up instance fields with our values
            mResolver.resolveState(instance, this);
            return instance;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Invalid data class. " +
                    "Can't find constructor without params");
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid data class. Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Invalid data class. Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Invalid data class. " +
                    "" + e.getMessage());
        }
    }

    final <T> Functional.Optional<T> get(String key, Parser<T> parser) {
        T result;
        try {
            result = parser.call(mJson, key);
        } catch (JSONException e) {

            // Only reached when the plain parse threw. getValue returns null instead of throwing
            // on an unreadable "value", so that case ends in opt(null), not in an error.
            try {
                result = this.getSegmented(key, parser).getValue();
            } catch (JSONException se) {
                return Functional.Optional.error(se);
            }
        }
        return Functional.Optional.opt(result);
    }

    /**
     *  throws JSONException if no field was found in {@link #mJson}
     */
    private <T> SegmentedField<T> getSegmented(String key, Parser<T> parser) throws JSONException {
        // An array takes priority. A lone object is wrapped through from.
        JSONArray array = mJson.optJSONArray(key);
        if (array == null) {
            JSONObject object = mJson.optJSONObject(key);
            if (object == null) {
                throw new JSONException("Can't find segmented value");
            }
            return new SegmentedField<>(this, object, parser);
        } else {
            return new SegmentedField<>(this, array, parser);
        }
    }

    /**
     * Returns true if any one of the entry's segments is valid. An empty list gives false, which
     * is why getValid treats segment-less entries separately as the fallback. Example: valid
     * ["beta","us"] and segments ["eu","us"] give true.
     */
    static boolean checkSegments(List<String> validSegments, List<String> segments) {
        for (String segment: segments) {
            if (validSegments.contains(segment)) {
                return true;
            }
        }
        return false;
    }
}
