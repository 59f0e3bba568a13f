// Stand-in for the legacy AdMob SDK's AdMobAdapterExtras (not served here): the extras a request
// carries, such as banner colours.
package com.google.ads.mediation.admob;

import java.util.HashMap;
import java.util.Map;

public class AdMobAdapterExtras {
    private final Map<String, Object> extras = new HashMap<>();

    public AdMobAdapterExtras addExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
