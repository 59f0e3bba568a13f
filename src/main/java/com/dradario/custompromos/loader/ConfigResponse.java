/*
 * Holds a config JSON string with its header map and where it came from: network, cache or
 * defaults. The factories parse the JSON once only to check it. Null input or unparsable JSON
 * yields an error response instead of throwing. getJson parses again on every call, so callers
 * should check hasError first.
 */
package com.dradario.custompromos.loader;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse {

    public static ConfigResponse create(String json, Map<String, String> provider) {
        return create(Source.NETWORK, provider, json);
    }

    public static ConfigResponse takeDefault(String json) {
        return create(Source.DEFAULT, Collections.<String, String>emptyMap(), json);
    }

    /**
     * The parsed object is thrown away; only the string is kept, and it is parsed again in
     * getJson.
     */
    private static ConfigResponse create(Source source, Map<String, String> provider, String json) {
        if (provider == null || json == null) {
            return error(source, new IllegalArgumentException("provider and json can't be null!!"));
        }
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return error(source, e);
        }

        return new ConfigResponse(source, provider, json, null);
    }

    /**
     * Leaves the provider and json null, so getHeaders returns null and hasError is true.
     */
    public static ConfigResponse error(Source source, Exception error) {
        return new ConfigResponse(source, null, null, error);
    }

    private final Map<String, String> provider;
    private final Source source;
    private final String json;
    // Not written to the disk cache: only responses without an error are cached.
    private final transient Exception error;

    private ConfigResponse(
            Source source,
            Map<String, String> provider,
            String json,
            Exception error) {
        this.source = source;
        this.provider = provider;
        this.json = json;
        this.error = error;
    }

    /**
     * Copies every field and changes only the source, e.g. to relabel a response as CACHE.
     */
    public ConfigResponse copyWithSource(Source source) {
        return new ConfigResponse(source, provider, json, error);
    }

    public Map<String, String> getHeaders() {
        return provider;
    }

    public Source getSource() {
        return source;
    }

    /**
     * error always leaves json null, so an error response always reports failed.
     */
    public boolean hasError() {
        return error != null || json == null;
    }

    public Exception getError() {
        return error;
    }

    /**
     * Builds a new JSONObject on each call. Only call this when hasError is false; invalid JSON
     * becomes an IllegalStateException.
     */
    public JSONObject getJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("json is invalid");
        }
    }

    public enum Source {
        NETWORK,
        CACHE,
        DEFAULT
    }

}
