/*
 * Picks, from a JSON array of candidate entries, the one whose "segments" match the owning
 * feature's valid segments, and reads that entry's "value" field with a parser. The constructor
 * makes the choice once and stores the chosen entry, or an error, in mValid. getValue only parses
 * it later. UnresolvedFeature builds these when a key holds an array or object instead of a plain
 * value.
 */
package com.dradario.custoppromos.features;

import com.dradario.custoppromos.features.parsers.Parser;
import com.dradario.custoppromos.utils.Functional;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SegmentedField<T> {
    final UnresolvedFeature feature;
    private Functional.Optional<JSONObject> mValid;
    private Parser<T> mParser;

    SegmentedField(UnresolvedFeature feature, JSONArray map, Parser<T> parser) {
        this.feature = feature;
        mParser = parser;
        mValid = this.getValid(map);
    }

    SegmentedField(UnresolvedFeature feature, JSONObject object, Parser<T> parser) {
        this(feature, UnresolvedFeature.from(object), parser);
    }

    /**
     * Scans in order. The first entry with a matching segment wins at once, while an entry without
     * segments is kept as the fallback, with a later one replacing an earlier one. The scan stops
     * at the first element that is not an object. Example: with valid ["us"], the array
     * [{"segments":"beta","value":1},{"value":0}] yields the second entry. With no segment-less
     * entry and no match, the result is an error.
     */
    private Functional.Optional<JSONObject> getValid(JSONArray array) {
        JSONObject fallback = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                break;
            }
            List<String> segments = getSegments(object);
            if (segments.isEmpty()) {
                fallback = object;
            } else if (UnresolvedFeature.checkSegments(feature.mValidSegments, segments)) {
                return Functional.Optional.opt(object);
            }

        }
        return fallback == null ?
                Functional.Optional.<JSONObject>error(
                        new IllegalStateException("can't find default value for segmented value")) :
                Functional.Optional.opt(fallback);
    }

    private List<String> getSegments(JSONObject object) {
        List<String> segments = new ArrayList<>();
        // "segments" may be a single string or an array of strings. Checking for an array first
        // keeps an array from being read as one string.
        String singleStringSegment = object.optJSONArray("segments") != null ? null : object.optString("segments", null);
        if (singleStringSegment != null) {
            segments.add(singleStringSegment);
        } else {
            JSONArray array = object.optJSONArray("segments");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String segment = array.optString(i);
                    if (segment != null) {
                        segments.add(segment);
                    }
                }
            }
        }
        return segments;
    }

    @SuppressWarnings("WeakerAccess")
    public T getValue() {
        // A JSONException from parsing "value" becomes null rather than propagating.
        try {
            return mParser.call(mValid.get(), "value");
        } catch (JSONException e) {
            return null;
        }
    }
}
