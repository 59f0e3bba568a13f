/*
 * Maps a condition key, or the shape of its value, to the kind of condition the parser builds.
 */
package com.dradario.custoppromos.segments.conditions;

import org.json.JSONException;
import org.json.JSONObject;

enum ConditionType {
    PERCENT_FROM("percent_from"),
    PERCENT_TO("percent_to"),
    PERCENT("percent"),
    LANGUAGE("lang"),
    REGION("region"),
    PLATFORM("platform"),
    NEW_USER_IN_VERSION("new_user_in_version"),
    VERSION_EQUALS("version_equal"),
    VERSION_GREATER_OR_EQUALS("version_greater_or_equal"),
    VERSION_LESS_OR_EQUALS("version_less_or_equal"),
    PURCHASE_ITEMS("purchase_items"),
    PURCHASE_TYPES("purchase_type"),
    COMPOSITE(null),
    UNKNOWN(null);

    private String name;

    ConditionType(String name) {
        this.name = name;
    }

    /**
     * Any value that parses as a JSON object gives COMPOSITE, whatever the key. Otherwise the key
     * is matched against the keys ignoring case, and COMPOSITE and UNKNOWN, whose key is null,
     * never match, because equalsIgnoreCase returns false for null.
     */
    public static ConditionType getConditionType(String name, String value) {
        try {
            new JSONObject(value);
            return COMPOSITE;
        } catch (JSONException e) {
            for (ConditionType conditionType : values()) {
                if (name.equalsIgnoreCase(conditionType.name)) {
                    return conditionType;
                }
            }

            return UNKNOWN;
        }
    }
}
