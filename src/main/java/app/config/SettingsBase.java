package app.config;

/**
 * A class to contain methods which is common for other settings classes.
 *
 */
public class SettingsBase {

    /**
     * Stays null when the no-argument constructor is used. Every method below then does nothing or
     * returns its default.
     */
    protected PrefsManager prefs;

    /**
     * Creates an instance without a preferences manager.
     */
    protected SettingsBase() {

    }

    /**
     * Saves all data in preferences file.
     */
    public void save() {
        if (prefs != null) {
            prefs.saveAll();
        }
    }

    /**
     * Re-reads every value registered with the preferences manager.
     */
    public void refresh() {
        if (prefs != null) {
            prefs.refreshAll();
        }
    }

    public PrefsManager getPrefs() {
        return prefs;
    }

    /**
     * Returns the number of the app launchs, stored under {@see sets_start_count}.
     *
     * @return The number of see#Application.onCreate() was started
     */
    public int getStartCount() {
        // Returns 0 both when prefs is null and when the key was never written.
        return prefs != null ? prefs.getInteger("sets_start_count", 0) : 0;
    }

    /**
     * Increments the number of the application launchs and saves it
     * into {@see sets_start_count}.
     */
    public void incrementStartCount() {
        if (prefs != null) {
            // Read-then-write: a stored 4 becomes 5. The new value only reaches disk after save(),
            // which flushes.
            prefs.putInteger("sets_start_count", getStartCount() + 1);
        }
    }

    /**
     * Sets current state of application version code
     * into {@see sets_version_code}.
     *
     * @param versionCode - Can be taken from {@see BuildConfig.VERSION_CODE}
     *                    or represent build number.
     */
    public void setVersionCode(int versionCode) {
        if (prefs != null) {
            prefs.putInteger("sets_version_code", versionCode);
        }
    }

    /**
     * Returns if user clicked on "More apps" options
     * @return true if user clicked, else false
     */
    public boolean isMoreWasAppClicked() {
        return prefs != null ?  prefs.getBoolean("sets_more_was_app_clicked", false) : false;
    }

    public SettingsBase(PrefsManager prefs) {
        this.prefs = prefs;
    }

}
