/*
 * Persists one ETag per URL in a private SharedPreferences file, under keys formed from a prefix
 * plus the URL. A separate reset flag, true until the first save, makes hasEtagFor report false
 * regardless of stored strings.
 */
package com.dradario.custoppromos.loader.localization;

import android.content.Context;
import android.content.SharedPreferences;

public class EtagStore {
    private static final String SHARED_PREFS_NAME = "Etag Preferences";
    private static final String ETAG_KEY = "ETAG_KEY";
    private static final String RESET_ETAG_KEY = "RESET_ETAG_KEY";

    private Context mContext;

    public EtagStore(Context context) {
        mContext = context;
    }

    private static String getKey(String key) {
        return ETAG_KEY + "/" + key;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * returns true if an etag is stored for the url, false if none was saved yet
     */
    public boolean hasEtagFor(String url) {
        // The flag defaults to true when absent, so a fresh store reports no ETag for any URL.
        if (getPrefs().getBoolean(RESET_ETAG_KEY, true)) {
            return false;
        }
        String key = getKey(url);
        return getPrefs().getString(key, null) != null;
    }

    public String getEtagFor(String url) {
        String key = getKey(url);
        return getPrefs().getString(key, null);
    }

    /**
     * update the etag according URL
     */
    public void saveEtag(String etag, String url) {
        String key = getKey(url);
        // These are two separate asynchronous apply calls: the ETag is written first and the reset
        // flag is cleared second.
        getPrefs().edit().putString(key, etag).apply();
        getPrefs().edit().putBoolean(RESET_ETAG_KEY, false).apply();
    }
}
