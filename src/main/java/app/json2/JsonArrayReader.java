/*
 * Reads one element of a JSONArray at an index as a typed value, with shared readers for boolean,
 * int, double, string and long elements. Each reader calls the matching JSONArray getter. A
 * missing index, or an element that can't be converted, raises the JSONException that the getter
 * throws.
 */
package app.json2;

import org.json.JSONArray;
import org.json.JSONException;

public interface JsonArrayReader<T> {

    /**
     * Returns the element at index converted to T, or throws JSONException.
     */
    public T read(JSONArray array, int index) throws JSONException;

    public final JsonArrayReader<Boolean> BOOLEAN_READER = new JsonArrayReader<Boolean>() {
        @Override
        public Boolean read(JSONArray array, int index) throws JSONException {
            return array.getBoolean(index);
        }
    };

    public final JsonArrayReader<Integer> INTEGER_READER = new JsonArrayReader<Integer>() {
        @Override
        public Integer read(JSONArray array, int index) throws JSONException {
            return array.getInt(index);
        }
    };

    public final JsonArrayReader<Double> DOUBLE_READER = new JsonArrayReader<Double>() {
        @Override
        public Double read(JSONArray array, int index) throws JSONException {
            return array.getDouble(index);
        }
    };

    public final JsonArrayReader<String> STRING_READER = new JsonArrayReader<String>() {
        @Override
        public String read(JSONArray array, int index) throws JSONException {
            return array.getString(index);
        }
    };

    public final JsonArrayReader<Long> LONG_READER = new JsonArrayReader<Long>() {
        @Override
        public Long read(JSONArray array, int index) throws JSONException {
            return array.getLong(index);
        }
    };
}
