/*
 * JSON exception for a value of the wrong type, built from a ready message or from the held and
 * expected classes.
 */
package com.dradario.custompromos.exceptions;

import org.json.JSONException;

public final class JSONClassCastException extends JSONException {

    public JSONClassCastException(String msg) {
        super(msg);
    }

    public JSONClassCastException(Class<?> ownedClass, Class<?> expectedClass) {
        this(describe(ownedClass, expectedClass));
    }

    /**
     * Relies on Class.toString, so the text reads like "class java.lang.String cannot be converted
     * to class org.json.JSONObject".
     */
    private static String describe(Class<?> ownedClass, Class<?> expectedClass) {
        return ownedClass + " cannot be converted to " + expectedClass;
    }
}
