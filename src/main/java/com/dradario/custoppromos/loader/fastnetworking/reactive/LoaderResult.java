/*
 * Holds an HTTP status code, optional body text and response headers as handed to subscribers; all
 * three fields are final.
 */
package com.dradario.custoppromos.loader.fastnetworking.reactive;

import java.util.Collections;
import java.util.Map;

public class LoaderResult {
    public final int code;
    public final String body;
    public final Map<String, String> headers;

    public LoaderResult(int code, Map<String, String> headers, String body) {
        this.code = code;
        // A null map becomes an empty read-only map, so readers never get null headers.
        this.headers = headers != null ? Collections.unmodifiableMap(headers) : Collections.<String, String>emptyMap();
        this.body = body;
    }

}
