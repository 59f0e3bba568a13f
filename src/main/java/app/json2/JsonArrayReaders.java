/*
 * Builds JsonArrayReader instances in two ways. One adapts an object reader to array elements that
 * are JSON objects. The other maps a class to the built-in reader for that element type.
 */
package app.json2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.AbstractJsonReader;
import types.PrimitiveTypes;

public class JsonArrayReaders {

    public static <T> JsonArrayReader<T> objectReader(final AbstractJsonReader<T> reader) {
        return new JsonArrayReader<T>() {

            @Override
            public T read(JSONArray array, int index) throws JSONException {
                // With no object reader, the element is not read at all and every call yields
                // null.
                if (reader == null) return null;
                JSONObject json = array.getJSONObject(index);
                return reader.readValue(json);
            }
        };
    }

    // Returns null for types without a built-in reader.
    public static <T> JsonArrayReader<T> readerFor(Class<T> type) {
        // Primitive classes go through PrimitiveTypes.wrap first, because the comparisons below
        // match only wrapper classes.
        if (type.isPrimitive()) type = PrimitiveTypes.wrap(type);
        // The unchecked casts hold because each branch compares type to the element class of the
        // reader it returns.
        if (type == Boolean.class) return (JsonArrayReader<T>) JsonArrayReader.BOOLEAN_READER;
        if (type == Integer.class) return (JsonArrayReader<T>) JsonArrayReader.INTEGER_READER;
        if (type == Long.class) return (JsonArrayReader<T>) JsonArrayReader.LONG_READER;
        if (type == String.class) return (JsonArrayReader<T>) JsonArrayReader.STRING_READER;
        if (type == Double.class) return (JsonArrayReader<T>) JsonArrayReader.DOUBLE_READER;
        return null;
    }
}
