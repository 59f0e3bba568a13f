/*
 * Builds JsonValueReader instances of three kinds. One reads a list of objects and stamps each
 * item with its array index. One maps a list of strings to enum constants. The last looks up one
 * of the shared scalar readers from a class. The object list reader accepts either a plain array
 * or an object of arrays keyed by locale, resolved through localizedArray with "en" as the last
 * key tried.
 */
package app.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.features.AnnotatedResolver;
import app.features.JsonResolver;
import app.json2.JsonArrayReader;
import types.PrimitiveTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReaders {

    public static <T> JsonValueReader<List<T>> objectListReader(final JsonArrayReader<T> reader) {
        return new JsonValueReader<List<T>>() {
            @Override
            public List<T> read(JSONObject json, String key) throws JSONException {
                JSONArray jsonArray = json.optJSONArray(key);
                if (jsonArray == null) {
                    // With no plain array under the key, the value is treated as an object of
                    // per-locale arrays.
                    jsonArray = localizedArray(json, key, "en");
                }

                if (jsonArray == null) {
                    throw new JSONException("can't find array for key " + key);
                } else {
                    List<T> list = new ArrayList<>();

                    for(int i = 0; i < jsonArray.length(); ++i) {
                        T obj = reader.read(jsonArray, i);
                        // Null items are skipped but i still advances, so an item is stamped with
                        // its position in the JSON array, not in the result. For [a, null, c], c
                        // gets 2 while sitting at list index 1.
                        if (obj != null) {
                            // each of these fields receives the item's position in the array
                            Field[] fields = AnnotatedResolver.getNumberFields(obj).toArray(new Field[0]);

                            for(int j = 0; j < fields.length; ++j) {
                                Field field = fields[j];

                                try {
                                    field.setAccessible(true);
                                    // The index is boxed to Integer, so the annotated fields must
                                    // accept an int value; an access failure is only printed, and
                                    // the item is still added.
                                    field.set(obj, i);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }

                            list.add(obj);
                        }
                    }

                    return list;
                }
            }
        };
    }

    public static <T> JsonValueReader<List<T>> classListReader(final Class itemClass) {
        return new JsonValueReader<List<T>>() {
            @Override
            public List<T> read(JSONObject json, String key) throws JSONException {
                JSONArray jsonArray = json.getJSONArray(key);
                if (jsonArray == null) {
                    return null;
                }
                List result = new ArrayList<>();

                for(int i = 0; i < jsonArray.length(); ++i) {
                    String name = jsonArray.getString(i);
                    // Each array element must be a string naming a constant of itemClass, which
                    // findEnumConstant turns into the constant.
                    result.add(JsonResolver.findEnumConstant(itemClass, name));
                }

                return result;
            }
        };
    }

    // Array stored per locale: "lang-rCOUNTRY", then "lang", then the default key
    private static JSONArray localizedArray(JSONObject json, String key, String defaultKey) throws JSONException {
        try {
            // If the key is missing or does not hold an object, child is null and the first
            // optJSONArray call throws the NullPointerException caught below, which returns null.
            JSONObject child = json.optJSONObject(key);
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // For language "pt" and country "BR", the keys tried are "pt-rBR", "pt", then
            // defaultKey.
            JSONArray array = child.optJSONArray(language + "-r" + country);
            if (array == null) {
                array = child.optJSONArray(language);
            }

            if (array == null) {
                array = child.optJSONArray(defaultKey);
            }

            return array;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static <T> JsonValueReader<T> readerFor(Class<T> valueType) {
        // Primitive classes are wrapped first, so int.class and Integer.class get the same reader.
        if (valueType.isPrimitive()) {
            valueType = PrimitiveTypes.wrap(valueType);
        }

        if (valueType == Boolean.class) {
            return (JsonValueReader<T>) JsonValueReader.booleanReader;
        } else if (valueType == Integer.class) {
            return (JsonValueReader<T>)JsonValueReader.intReader;
        } else if (valueType == Long.class) {
            return (JsonValueReader<T>)JsonValueReader.longReader;
        } else if (valueType == String.class) {
            // String values go through the localized reader, so a per-locale object is accepted
            // where a string is expected.
            return (JsonValueReader<T>)JsonValueReader.localizedStringReader;
        } else if (valueType == Double.class) {
            return (JsonValueReader<T>)JsonValueReader.doubleReader;
        } else {
            // Any type not listed above, including every non-scalar class, gets null, which the
            // caller must handle.
            return valueType == Float.class ? (JsonValueReader<T>) JsonValueReader.floatReader : null;
        }
    }
}
