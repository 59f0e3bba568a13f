/*
 * JSON exception for a missing key: the message is a fixed phrase followed by the given key.
 */
package com.dradario.custompromos.exceptions;

import org.json.JSONException;

public final class JSONCantFindValueException extends JSONException {

    public JSONCantFindValueException(String value) {
        super(message(value));
    }

    private static String message(String value) {
        return "can't find string for key " + value;
    }
}
