/*
 * Chooses a Selector for a class. Supported primitive and wrapper types get a shared built-in
 * selector, and custom types get a wrapper that builds objects through a CustomParser.
 */
package com.dradario.custoppromos.features.selectors;

import com.dradario.custoppromos.features.parsers.CustomParser;
import com.google.gson.internal.Primitives;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorUtils {

    @SuppressWarnings("unchecked")
    public static <T> Selector<T> primitiveSelector(Class<T> clazz) {
        // Primitive classes are mapped to their wrappers first, so int.class becomes Integer.class
        // and both forms find INT_SELECTOR.
        if (clazz.isPrimitive()) {
            clazz = (Class<T>)Primitives.wrap(clazz);
        }

        if (clazz == Boolean.class) {
            return (Selector<T>)Selector.BOOLEAN_SELECTOR;
        } else if (clazz == Integer.class) {
            return (Selector<T>)Selector.INT_SELECTOR;
        } else if (clazz == Long.class) {
            return (Selector<T>)Selector.LONG_SELECTOR;
        } else if (clazz == String.class) {
            return (Selector<T>)Selector.STRING_SELECTOR;
        } else if (clazz == Double.class) {
            return (Selector<T>)Selector.DOUBLE_SELECTOR;
        }
        // Any other class, for example Float.class, gets null instead of a selector.
        return null;
    }

    public static <T> Selector<T> customSelectorFor(final CustomParser<T> parser) {
        return new Selector<T>() {
            @Override
            public final T get(JSONArray array, int index) throws JSONException {
                // With a null parser, the selector returns null for every index without reading
                // the array.
                if (parser == null) {
                    return null;
                }
                // The element must be a JSONObject. Otherwise getJSONObject throws JSONException
                // before the parser runs.
                JSONObject argument = array.getJSONObject(index);
                return parser.instantiate(argument);
            }
        };
    }
}
