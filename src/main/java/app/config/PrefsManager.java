/*
 * Wraps one libGDX Preferences store as a process-wide singleton and keeps a registry of
 * StatefulValue objects tied to it. Typed getters and put methods read and write the store
 * directly; saveValue registers a value and writes it, saveAll rewrites every registered value and
 * then flushes, and refreshAll and remove ask registered values to refresh. Writes made through
 * put are flushed to storage by saveAll, the only method in this class that calls flush.
 */
package app.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import app.prefs.StatefulValue;

import util.ErrorLogger;
import util.StringUtil;

/**
 * Manager class. Responsible for working with preferences.
 *
 */
public class PrefsManager {

    private final String name;
    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
     * constructed manager.
     */
    private static volatile PrefsManager instance;
    private Preferences preferences;
    @SuppressWarnings("Convert2Diamond")
    private final Array<StatefulValue> modules;

    private PrefsManager(String name) {
        if (StringUtil.isEmpty(name)) {
            // A null or empty name falls back to the application listener's toString result, so
            // the store name then depends on that object's string form.
            name = Gdx.app.getApplicationListener().toString();
        }
        preferences = Gdx.app.getPreferences(name);
        modules = new Array<StatefulValue>(4);
        this.name = name;
    }

    /**
     * Double-checked locking: the field is read once into a local, the lock is taken only while it
     * is null, and the recheck inside the lock stops two threads from both constructing a manager.
     */
    public static PrefsManager getInstance() {
        PrefsManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PrefsManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PrefsManager(null);
                }
            }
        }
        return localInstance;
    }

    public static PrefsManager getInstance(String name) {
        PrefsManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PrefsManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PrefsManager(name);
                }
            }
        }
        // The first call fixes the name; a later call with another name throws. For example
        // getInstance("a") followed by getInstance("b") throws, and getInstance() followed by
        // getInstance("a") throws unless the listener's string is "a".
        if (!name.equals(localInstance.name)) {
            throw new IllegalArgumentException("PrefsManager is initialized with " +
                                                       "name " + localInstance.name);
        }
        return localInstance;
    }

    public void remove(String key) {
        // A registered value with this name, if any, is refreshed before its key is removed from
        // the store.
        final StatefulValue child = findModule(key);
        if (child != null) {
            child.refresh();
        }
        preferences.remove(key);
    }

    /**
     * Searches a preference field by the given name.
     *
     * @param   name  - the preference's name
     * @return  {@see StatefulValue} module. <em>null</em> if fails.
     */
    public StatefulValue findModule(String name) {
        final Array<StatefulValue> children = modules;
        for (int i = 0; i < children.size; ++i) {
            StatefulValue p = children.get(i);
            // The match ignores case and the first registered match wins, so "Volume" finds a
            // value named "volume".
            if (name.equalsIgnoreCase(p.name)) {
                return p;
            }
        }
        return null;
    }

    public void saveAll() {
        final Array<StatefulValue> children = modules;
        for (int i = 0; i < children.size; ++i) {
            saveValue(children.get(i));
        }
        // A single flush after all registered values are written persists them together, along
        // with any pending put calls.
        preferences.flush();
    }

    public void refreshAll() {
        final Array<StatefulValue> children = modules;
        for (int i = 0; i < children.size; ++i) {
            children.get(i).refresh();
        }
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInteger(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key) {
        return preferences.getString(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public PrefsManager putBoolean(String key, boolean val) {
        put(key, val);
        return this;
    }

    public PrefsManager putInteger(String key, int val) {
        put(key, val);
        return this;
    }

    public PrefsManager putLong(String key, long val) {
        put(key, val);
        return this;
    }

    public PrefsManager putString(String key, String val) {
        put(key, val);
        return this;
    }

    public PrefsManager saveValue(final StatefulValue value) {
        // The false argument makes libGDX's Array compare by identity, so the same object is
        // registered only once while an equal but distinct object is added again.
        if (!modules.contains(value, false)) {
            modules.add(value);
        }
        put(value.getName(), value.getValue());
        return this;
    }

    public <T> PrefsManager put(String key, T value) {
        // Dispatch is on the exact runtime class, so types such as Double or Short fall through to
        // the log branch and are not stored.
        if (value.getClass().equals(Boolean.class)) {
            preferences.putBoolean(key, (Boolean) value);
        } else if (value.getClass().equals(Integer.class)) {
            preferences.putInteger(key, (Integer) value);
        } else if (value.getClass().equals(Long.class)) {
            preferences.putLong(key, (Long) value);
        } else if (value.getClass().equals(Float.class)) {
            preferences.putFloat(key, (Float) value);
        } else if (value.getClass().equals(String.class)) {
            preferences.putString(key, (String) value);
        } else {
            ErrorLogger.log("Unsupported type " + value.getClass());
        }
        return this;
    }
}
