/*
 * Keeps ETag strings in a private SharedPreferences file, each stored under its path prefixed with
 * "ETAG_KEY/". A reset flag that defaults to true makes hasEtag report false until the first
 * saveEtag clears it, even though getEtag may already return a value.
 */
package app.etag;

import android.content.Context;
import android.content.SharedPreferences;

public class EtagStore {
    private Context context;

    public EtagStore(Context context) {
        this.context = context;
    }

    private static String etagKey(String path) {
        return "ETAG_KEY/" + path;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("Etag Preferences", Context.MODE_PRIVATE);
    }

    public String getEtag(String etagKey) {
        String key = etagKey(etagKey);
        return prefs().getString(key, null);
    }

    /**
     * Even a stored value counts as absent while the flag is missing or true.
     */
    public boolean hasEtag(String etagKey) {
        if (prefs().getBoolean("RESET_ETAG_KEY", true)) {
            return false;
        }
        String key = etagKey(etagKey);
        return prefs().getString(key, null) != null;
    }

    /**
     * Takes the value first and the key second.
     */
    public void saveEtag(String value, String key) {
        String etagKey = etagKey(key);
        prefs().edit().putString(etagKey, value).apply();
        // clear the reset flag
        prefs().edit().putBoolean("RESET_ETAG_KEY", false).apply();
    }
}
