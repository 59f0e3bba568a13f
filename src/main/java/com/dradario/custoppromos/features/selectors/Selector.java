/*
 * Reads one element of a JSONArray by index as a typed value. It offers shared instances for
 * boolean, int, double, string and long, each backed by org.json's typed array getters.
 * SelectorUtils chooses among them by class.
 */
package com.dradario.custoppromos.features.selectors;

import org.json.JSONArray;
import org.json.JSONException;

public interface Selector<T> {
    Selector<Boolean> BOOLEAN_SELECTOR = new Selector<Boolean>() {
        @Override
        public final Boolean get(JSONArray array, int index) throws JSONException {
            return array.getBoolean(index);
        }
    };

    Selector<Integer> INT_SELECTOR = new Selector<Integer>() {
        @Override
        public final Integer get(JSONArray array, int index) throws JSONException {
            return array.getInt(index);
        }
    };

    Selector<Double> DOUBLE_SELECTOR = new Selector<Double>() {
        @Override
        public final Double get(JSONArray array, int index) throws JSONException {
            return array.getDouble(index);
        }
    };

    Selector<String> STRING_SELECTOR = new Selector<String>() {
        @Override
        public final String get(JSONArray array, int index) throws JSONException {
            return array.getString(index);
        }
    };

    Selector<Long> LONG_SELECTOR = new Selector<Long>() {
        @Override
        public final Long get(JSONArray array, int index) throws JSONException {
            return array.getLong(index);
        }
    };

    /**
     * Implementations throw JSONException when the index is out of range or the element can't be
     * converted.
     */
    T get(JSONArray array, int index) throws JSONException;
}
