package app.json;

import java.util.Locale;

import json.exception.MissingKeyException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the contract for reading one typed value from a JSON object under a key. It also holds
 * shared, stateless readers for int, long, float, double, boolean, localized string and any
 * required value, and JsonReaders.readerFor hands out the scalar ones by type. Interface fields
 * are implicitly public static final, so each reader is a single instance shared by every caller.
 */
public interface JsonValueReader<T> {

    T read(JSONObject json, String key) throws JSONException;

    JsonValueReader<Integer> intReader = new JsonValueReader<Integer>() {
        @Override
        public Integer read(JSONObject json, String key) throws JSONException {
            return json.getInt(key);
        }
    };
    JsonValueReader<String> localizedStringReader = new JsonValueReader<String>() {
        private String readStringOrNull(JSONObject json, String key) {
            // Non-string values count as absent, so a number stored under a locale key moves the
            // search on to the next key.
            Object o = json.opt(key);
            return o instanceof String ? (String)o : null;
        }

        @Override
        public String read(JSONObject json, String key) throws JSONException {
            Object fromJson = json.get(key);
            if (fromJson instanceof String) {
                return (String)fromJson;
            }
            // A plain string is returned as is; a value that is neither a string nor an object
            // fails here.
            if (!(fromJson instanceof JSONObject)) {
                throw new JSONException("can't find string for key " + key);
            }
            // Localized values: "lang-rCOUNTRY", then "lang", then "en"
            JSONObject localizedObj = (JSONObject)fromJson;
            String lang = Locale.getDefault().getLanguage();
            String langAndCountry = lang + "-r" + Locale.getDefault().getCountry();
            String result = readStringOrNull(localizedObj, langAndCountry);
            if (result == null) {
                result = readStringOrNull(localizedObj, lang);
            }

            if (result == null) {
                result = readStringOrNull(localizedObj, "en");
            }

            if (result == null) {
                // Example: with locale de_AT the keys tried are "de-rAT", "de" and "en", and this
                // throws only when none of them holds a string.
                throw new JSONException("can't find string for key " + key);
            } else {
                return result;
            }
        }
    };

    JsonValueReader<Boolean> booleanReader = new JsonValueReader<Boolean>() {
        @Override
        public Boolean read(JSONObject json, String key) throws JSONException {
            return json.getBoolean(key);
        }
    };

    JsonValueReader<Float> floatReader = new JsonValueReader<Float>() {
        @Override
        public Float read(JSONObject json, String key) throws JSONException {
            // The value is cast to Number, so a string here throws ClassCastException rather than
            // JSONException; a missing key still throws JSONException from get.
            return ((Number)json.get(key)).floatValue();
        }
    };

    JsonValueReader<Double> doubleReader = new JsonValueReader<Double>() {
        @Override
        public Double read(JSONObject json, String key) throws JSONException {
            return json.getDouble(key);
        }
    };

    JsonValueReader<Long> longReader = new JsonValueReader<Long>() {
        @Override
        public Long read(JSONObject json, String key) throws JSONException {
            return json.getLong(key);
        }
    };

    JsonValueReader<Object> requiredObjectReader = new JsonValueReader<Object>() {
        @Override
        public Object read(JSONObject json, String key) throws JSONException {
            // has is true for an explicit JSON null, so such a key returns JSONObject.NULL rather
            // than throwing MissingKeyException.
            if (json.has(key)) {
                return json.get(key);
            }
            throw new MissingKeyException(key);
        }
    };
}
