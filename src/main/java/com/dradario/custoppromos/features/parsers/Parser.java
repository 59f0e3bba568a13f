/*
 * Converts one named field of a JSONObject into a typed value, with shared instances for int,
 * string, boolean, double, long and float. Every implementation reports a missing or unusable
 * field by throwing JSONException. UnresolvedFeature.get depends on that exception to switch to
 * segmented lookup.
 */
package com.dradario.custoppromos.features.parsers;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public interface Parser<T> {
    /**
     * The numeric and boolean parsers delegate to org.json's typed getters, which throw
     * JSONException when the key is absent or the value can't be converted.
     */
    Parser<Integer> INT_PARSER = new Parser<Integer>() {
        @Override
        public final Integer call(JSONObject arg, String fieldName) throws JSONException {
            return arg.getInt(fieldName);
        }
    };

    Parser<String> STRING_PARSER = new Parser<String>() {
        // Last-resort locale key, tried when neither the country key nor the language key holds a
        // string.
        protected static final String DEFAULT_LOCALE = "en";

        @Override
        public final String call(JSONObject arg, String fieldName) throws JSONException {

            // get throws if the key is absent. A plain string is returned as is, and an object is
            // treated as a map from locale keys to strings.
            Object rawValue = arg.get(fieldName);
            if (rawValue instanceof String) {
                return (String) rawValue;
            } else if (rawValue instanceof JSONObject) {
                String languageTag = Locale.getDefault().getLanguage();
                // Country keys use the form "language-rCOUNTRY". Example: a default locale of
                // fr_CA tries "fr-rCA", then "fr", then "en", and throws if none of them holds a
                // string.
                String countryTag = languageTag + "-r" + Locale.getDefault().getCountry();
                String value = this.optString((JSONObject)rawValue, countryTag);
                if (value != null) {
                    return value;
                } else {
                    value = this.optString((JSONObject)rawValue, languageTag);
                    if (value != null) {
                        return value;
                    } else {
                        value = this.optString((JSONObject)rawValue, DEFAULT_LOCALE);
                        if (value != null) {
                            return value;
                        }
                    }
                }
            }
            throw new JSONException("can't find string for key " + fieldName);
        }

        // A non-string entry counts as missing, so the lookup moves on to the next key.
        private String optString(JSONObject jsonObject, String tag) {
            Object anObject = jsonObject.opt(tag);
            return anObject instanceof String ? (String)anObject : null;
        }
    };

    Parser<Boolean> BOOL_PARSER = new Parser<Boolean>() {
        @Override
        public final Boolean call(JSONObject arg, String fieldName) throws JSONException {
            return arg.getBoolean(fieldName);
        }
    };

    Parser<Double> DOUBLE_PARSER = new Parser<Double>() {
        @Override
        public final Double call(JSONObject arg, String fieldName) throws JSONException {
            return arg.getDouble(fieldName);
        }
    };

    Parser<Long> LONG_PARSER = new Parser<Long>() {
        @Override
        public final Long call(JSONObject arg, String fieldName) throws JSONException {
            return arg.getLong(fieldName);
        }
    };

    Parser<Float> FLOAT_PARSER = new Parser<Float>() {
        @Override
        public final Float call(JSONObject arg, String fieldName) throws JSONException {
            Object object = arg.get(fieldName);
            // Only actual JSON numbers are accepted. A numeric string such as "1.5" throws here.
            if (!(object instanceof Number)) {
                throw new JSONException("can't find float for key " + fieldName);
            }
            return ((Number)object).floatValue();
        }
    };

    /**
     * Returns the value of fieldName in arg, or throws JSONException.
     */
    T call(JSONObject arg, String fieldName) throws JSONException;
}
