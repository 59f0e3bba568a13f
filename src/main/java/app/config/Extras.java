package app.config;

import java.util.HashMap;

/**
 * Additional information for sending to module.
 *
 */
public class Extras {
    /**
     * Values are kept as boxed objects, so a typed getter must match the type that was put. An int
     * read with getFloat throws ClassCastException.
     */
    private final HashMap<String, Object> values;
    private static final String KEY_STRING = "key_string";
    private static final String KEY_INT = "key_int";
    private static final String KEY_BOOL = "key_bool";

    public Extras() {
        values = new HashMap<>(3);
    }

    /**
     * This method allows you to put any value in map with key.
     * Note that you then can receive the object only by using the same key in the receiving module.
     * @param key The key of the value
     * @param value The data to save
     */
    @SuppressWarnings("UnusedReturnValue")
    public Extras put(String key, Object value) {
        // A later put with the same key replaces the earlier value, whatever its type. The
        // default-key methods share this map, so putInt("key_int", 1) and putDefaultInt(1) write
        // the same entry.
        values.put(key, value);
        return this;
    }

    /**
     * This method puts the boolean to data with a key.
     */
    public Extras putBoolean(String key, boolean value) {
        values.put(key, value);
        return this;
    }

    /**
     * This method puts the boolean to data with a default key, "key_bool".
     */
    public Extras putDefaultBoolean(boolean value) {
        values.put(KEY_BOOL, value);
        return this;
    }

    /**
     * This method puts the float to data with a key.
     */
    public Extras putFloat(String key, float value) {
        values.put(key, value);
        return this;
    }

    /**
     * This method puts the integer to data with a default key, "key_int".
     */
    public Extras putDefaultInt(int value) {
        values.put(KEY_INT, value);
        return this;
    }

    /**
     * This method puts the integer to data with a key.
     */
    public Extras putInt(String key, int value) {
        values.put(key, value);
        return this;
    }

    /**
     * This method removes all elements from this collection
     */
    public void clear() {
        values.clear();
    }

    /**
     * This method gets the boolean to data with a key.
     */
    public boolean getBoolean(String key) {
        // An absent key yields null, and unboxing null throws NullPointerException. Use get() to
        // test whether a key is present.
        return (boolean) values.get(key);
    }

    /**
     * This method gets the float to data with a key.
     */
    public float getFloat(String key) {
        return (float) values.get(key);
    }

    /**
     * This method gets the integer to data with a default key, "key_int".
     */
    public int getDefaultInt() {
        return (int) values.get(KEY_INT);
    }

    /**
     * This method gets the integer to data with a key.
     */
    public int getInt(String key) {
        return (int) values.get(key);
    }

    /**
     * This method returns the value to which the specified key is mapped.
     */
    public Object get(String key) {
        return values.get(key);
    }

    /**
     * This method returns the value to which the default key "key_string" is mapped.
     */
    public String getDefaultString() { return (String) values.get(KEY_STRING); }
}
