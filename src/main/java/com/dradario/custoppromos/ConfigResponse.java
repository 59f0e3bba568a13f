/*
 * Holds one config result: its source, headers, raw JSON text and an error. The factories accept
 * the text only when it parses as a JSON object; otherwise the result carries the error and no
 * text, and copies may retag the source.
 */
package com.dradario.custoppromos;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse {

    public static ConfigResponse fromNetwork(final Map<String, String> headers, final String json) {
        return validateAndCreate(Source.NETWORK, headers, json);
    }

    public static ConfigResponse takeDefault(final String defaultConfig) {
        return validateAndCreate(Source.DEFAULT, Collections.<String, String>emptyMap(), defaultConfig);
    }


    /**
     * E.g. a null header map or the text "[]" yields an error response with the given source and
     * null json.
     */
    private static ConfigResponse validateAndCreate(Source source, Map<String, String> headers, String json) {
        if (headers == null || json == null) {
            return withError(source, new IllegalArgumentException("provider and json can't be null!!"));
        }

        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return withError(source, e);
        }
        return new ConfigResponse(source, headers, json, null);
    }

    public static ConfigResponse withError(final Source provider, final Exception e) {
        return new ConfigResponse(provider, null, null, e);
    }

    public enum Source {
        NETWORK, CACHE, DEFAULT
    }

    private final Source source;
    private final String json;
    private final Map<String, String> headers;
    private final Exception error;

    private ConfigResponse(final Source provider, final Map<String, String> headers, final String json, final Exception error) {
        this.source = provider;
        this.headers = headers;
        this.json = json;
        this.error = error;

    }

    public ConfigResponse copyWithSource(Source newSource) {
        return new ConfigResponse(newSource, headers, json, error);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Source getSource() {
        return source;
    }

    /**
     * Also true for a response with neither exception nor json.
     */
    public boolean hasError() {
        return error != null || json == null;
    }

    public Exception getError() {
        return error;
    }

    /**
     * Parses the stored text again on each call, returning a fresh object; meant for responses
     * where hasError is false.
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("json is invalid");
        }
    }
}
