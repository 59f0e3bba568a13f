/*
 * Carries a step's payload with the config response it came from, or, from the one-argument
 * constructor, only an error, leaving payload and response null.
 */
package com.dradario.custoppromos;

import org.json.JSONObject;

public class ModuleData<D> {
    private Throwable exception;
    public final D payload;
    public final ConfigResponse response;

    public ModuleData(D payload, ConfigResponse response) {
        this.payload = payload;
        this.response = response;
    }

    public ConfigResponse getResponse() {
        return response;

    }

    /**
     * Throws NullPointerException on an error instance, since response is null; Module.call checks
     * hasError first.
     */
    public JSONObject getJSON() {
        return response.getJSON();
    }

    public ModuleData(Throwable exception) {
        payload = null;
        response = null;
        this.exception = exception;
    }

    public Throwable getError() {
        return exception;
    }

    public boolean hasError() {
        return exception != null;
    }
}
