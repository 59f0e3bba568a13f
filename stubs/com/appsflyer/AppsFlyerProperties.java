// Stand-in for the AppsFlyer SDK's AppsFlyerProperties: a plain key-value store of SDK settings.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();

    private final Map<String, Object> values = new HashMap<>();

    private AppsFlyerProperties() {}

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public void set(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
