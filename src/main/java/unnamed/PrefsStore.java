/*
 * Static getters and putters over the default SharedPreferences of LibraryApplication's context.
 * Each call looks the preferences up again, and each put opens an editor, writes one key and
 * commits.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradario.guitar.LibraryApplication;

/**
 * The guitar screens' settings, in the default shared preferences of the library's context.
 */
public final class PrefsStore {
    private PrefsStore() {
    }

    /**
     * Looked up on every call rather than cached, so LibraryApplication.getAppContext() must
     * return a context whenever any getter or putter runs.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(LibraryApplication.getAppContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // commit() writes on the calling thread and blocks until done; its boolean result is
        // dropped.
        prefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
