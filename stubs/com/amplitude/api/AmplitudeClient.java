// Stand-in for the Amplitude Android SDK's AmplitudeClient: keeps its settings, logs each event (tag "AmplitudeClient") and sends nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AmplitudeClient {
    private static final String TAG = "AmplitudeClient";

    private String apiKey;
    private String serverUrl;
    private String bearerToken;
    private String userId;
    private boolean loggingEnabled;
    private boolean trackingSessionEvents;
    private final Map<String, String> headers = new HashMap<>();

    AmplitudeClient() {}

    public AmplitudeClient trackSessionEvents(boolean trackingSessionEvents) {
        this.trackingSessionEvents = trackingSessionEvents;
        return this;
    }

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        Log.i(TAG, "initialize " + apiKey);
        return this;
    }

    public AmplitudeClient setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public AmplitudeClient setBearerToken(String token) {
        this.bearerToken = token;
        return this;
    }

    public AmplitudeClient setHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public AmplitudeClient enableLogging(boolean enableLogging) {
        this.loggingEnabled = enableLogging;
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.i(TAG, "logEvent " + eventType + " " + eventProperties + " to " + serverUrl + " as " + userId);
    }
}
