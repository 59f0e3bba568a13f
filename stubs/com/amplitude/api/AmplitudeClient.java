// Stand-in for the Amplitude Android SDK's AmplitudeClient, the client of the in-house collector: keeps its
// settings, logs each event (tag "AmplitudeClient") and posts it as a form to the server URL with the given
// headers and bearer token (served by OkHttp).
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AmplitudeClient {
    private static final String TAG = "AmplitudeClient";

    private String apiKey;
    private String serverUrl;
    private String bearerToken;
    private String userId;
    private boolean loggingEnabled;
    private boolean trackingSessionEvents;
    private final Map<String, String> headers = new HashMap<>();
    private OkHttpClient client;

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
        // Does nothing here; the SDK registers activity lifecycle callbacks on the application to
        // track sessions.
        return this;
    }

    public AmplitudeClient enableLogging(boolean enableLogging) {
        this.loggingEnabled = enableLogging;
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.i(TAG, "logEvent " + eventType + " " + eventProperties + " to " + serverUrl + " as " + userId);
        // Without a server URL the event is dropped here, where the SDK has a default endpoint.
        // Each event is sent as its own request, not stored and batched as the SDK does.
        if (serverUrl == null) return;
        FormBody body = new FormBody.Builder()
                .add("api_key", String.valueOf(apiKey))
                .add("user_id", String.valueOf(userId))
                .add("event_type", eventType)
                .add("event_properties", String.valueOf(eventProperties))
                .build();
        Request.Builder request = new Request.Builder().url(serverUrl).post(body);
        for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        if (bearerToken != null) request.header("Authorization", "Bearer " + bearerToken);
        synchronized (this) {
            if (client == null) client = new OkHttpClient();
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (loggingEnabled) Log.w(TAG, "event not sent: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
