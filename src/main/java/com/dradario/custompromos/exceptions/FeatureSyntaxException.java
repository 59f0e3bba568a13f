/*
 * JSON exception whose message ends with the class's simple name and the key, e.g. "Feature.title"
 * for class Feature and key "title".
 */
package com.dradario.custompromos.exceptions;

import org.json.JSONException;

public final class FeatureSyntaxException extends JSONException {

    public FeatureSyntaxException(Class<?> clazz, String key) {
        super(message(clazz, key));
    }

    private static String message(Class<?> clazz, String key) {
        return "Syntax error detected or optional field not annotated with @Optional at "
                + clazz.getSimpleName() + '.' + key;
    }
}
