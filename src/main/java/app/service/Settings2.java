/*
 * Keeps the game's settings as keyed entries in the preferences taken from the given SettingsBase:
 * guitar and handedness, chord selections and saved chord sets as Gson JSON, day tracking from a
 * first-launch time, unlocked guitars, and promo and screen flags. Many setters call save()
 * straight after putting a value. setGuitar, setPlatform, unlockGuitar, setMoreAppsSeen and
 * setDefaultGuitarGranted only put the value, so it is written out by a later save() call. Tracked
 * days and unlocked guitars are kept as comma-wrapped strings that act as sets of names.
 */
package app.service;

import app.chord2.Chord;
import app.chord2.ChordSet;
import app.config.AppConfig;
import app.config.SettingsBase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import guitar.GuitarType;
import guitar.Handedness;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The game's settings, kept in the preferences of the SettingsBase it is built from. Setters change
 * the stored values; save() writes them out.
 */
public class Settings2 extends SettingsBase {

    /**
     * Each setting lives under one of these keys; renaming a key leaves the stored value under the
     * old one, so existing users would read the default instead.
     */
    private static final String GUITAR = "sets_guitar_type";
    private static final String HANDEDNESS = "sets_handedness";
    private static final String PLATFORM = "sets_platform";
    private static final String FIRST_LAUNCH = "sets_first_launch_time";
    private static final String DAY_TRACKING = "sets_day_tracking";
    private static final String TRACKED_DAYS = "sets_tracked_days";
    private static final String SELECTED_CHORDS = "sets_selected_chords";
    private static final String CHORD_SETS = "sets_chord_sets";
    private static final String SAVED_SCREEN = "sets_saved_screen";
    private static final String LOCKING = "sets_locking_enabled";
    private static final String UNLOCKED_GUITARS = "sets_unlocked_guitars";
    private static final String MORE_APPS_SEEN = "sets_more_apps_seen";
    private static final String DEFAULT_GUITAR_GRANTED = "sets_default_guitar_granted";
    private static final String SOLO_LAUNCH_COUNT = "sets_solo_launch_count";
    private static final String PROMO_IMPRESSIONS = "sets_promo_impressions";
    private static final String STRUMMING = "sets_strumming_enabled";
    private static final String REMINDERS = "sets_reminders_enabled";
    private static final String PROMO_OPENED = "sets_promo_opened";
    private static final String SESSION_COUNT = "sets_session_count";
    private static final String PACKS = "sets_has_packs";
    private static final String OPENED = "sets_opened";
    private static final String LOADING = "sets_loading";
    private static final String SELECTION_CLEARED = "sets_selection_cleared";
    private static final String SOLO_PROMO_SHOWN = "sets_solo_promo_shown";
    private static final String PAUSE_SHOWN = "sets_pause_promo_shown";
    private static final String HINT_SHOWN = "sets_hint_promo_shown";

    private final String packageName;
    private final Gson gson = new Gson();

    /**
     * The preferences come from base; packageName is used only by getPackageName and
     * getPreferences.
     */
    public Settings2(SettingsBase base, String packageName) {
        super(base.getPrefs());
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The preferences store itself, named after the package like the PrefsManager of the game.
     */
    public Preferences getPreferences() {
        // Looked up through Gdx on each call rather than using the prefs field, so Gdx.app must
        // already be set up.
        return Gdx.app.getPreferences(packageName);
    }

    public GuitarType getGuitarType() {
        // An empty string is passed when no guitar was stored; what that maps to is decided by
        // GuitarType.fromName.
        return GuitarType.Companion.fromName(prefs.getString(GUITAR, ""));
    }

    public GuitarType getGuitar() {
        return getGuitarType();
    }

    public GuitarType getInstrument() {
        return getGuitarType();
    }

    public void setGuitar(GuitarType guitarType) {
        prefs.putString(GUITAR, guitarType.name());
    }

    public Handedness getHandedness() {
        return Handedness.fromName(prefs.getString(HANDEDNESS, ""));
    }

    public Handedness getMusician() {
        return getHandedness();
    }

    public void setMusician(Handedness handedness) {
        prefs.putString(HANDEDNESS, handedness.getName());
        save();
    }

    public void setPlatform(AppConfig.Market platform) {
        prefs.putString(PLATFORM, platform.name());
    }

    public String getPlatform() {
        // Stored as the enum constant's name; UNDEFINED's name is returned when nothing was set.
        return prefs.getString(PLATFORM, AppConfig.Market.UNDEFINED.name());
    }

    public int getLaunchCount() {
        return getStartCount();
    }

    /**
     * Marks now as the first launch, the day 0 of day tracking.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        // False does nothing, and true overwrites any earlier time, so the stored time is that of
        // the last call with true.
        if (firstLaunch) {
            prefs.putLong(FIRST_LAUNCH, System.currentTimeMillis());
            save();
        }
    }

    public boolean isDayTrackingEnabled() {
        return prefs.getBoolean(DAY_TRACKING, true);
    }

    /**
     * Days since the first launch, or null when no first launch was recorded.
     */
    public String getCurrentDay() {
        final long first = prefs.getLong(FIRST_LAUNCH, 0L);
        // A value of 0 or less means no first launch was recorded.
        if (first <= 0L) return null;
        // The day count is truncated: a first launch 49 hours ago gives 176,400,000 ms, which
        // toDays turns into 2, returned as "2".
        return String.valueOf(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - first));
    }

    /**
     * False the first time a day is asked for; that day then counts as tracked.
     */
    public boolean isDayTracked(String day) {
        // The list starts and ends with a comma so each day matches only whole: with ",1,12,"
        // stored, asking for "2" looks for ",2,", misses, and stores ",1,12,2,".
        final String tracked = prefs.getString(TRACKED_DAYS, ",");
        if (tracked.contains("," + day + ",")) return true;
        prefs.putString(TRACKED_DAYS, tracked + day + ",");
        save();
        return false;
    }

    public List<Chord> getSelectedChords() {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Chord objects
        // rather than generic maps.
        return fromJson(prefs.getString(SELECTED_CHORDS, null), new TypeToken<List<Chord>>() { });
    }

    public void saveChords(List<Chord> chords) {
        // The whole list is serialised each time and replaces the earlier one.
        prefs.putString(SELECTED_CHORDS, gson.toJson(chords));
        save();
    }

    public List<ChordSet> getSavedChordSets() {
        return fromJson(prefs.getString(CHORD_SETS, null), new TypeToken<List<ChordSet>>() { });
    }

    public void saveSets(List<ChordSet> chordSets) {
        prefs.putString(CHORD_SETS, gson.toJson(chordSets));
        save();
    }

    /**
     * The ScreenType name of the screen to open after the splash, or null.
     */
    public String getSavedScreen() {
        return prefs.getString(SAVED_SCREEN, null);
    }

    public void clearSavedScreen() {
        // Removing the key makes getSavedScreen return null until a screen is stored again.
        prefs.remove(SAVED_SCREEN);
        save();
    }

    public boolean isLockingEnabled() {
        return prefs.getBoolean(LOCKING, true);
    }

    public boolean isGuitarUnlocked(String guitarName) {
        // Uses the same comma-wrapped list as tracked days, so asking for "a" does not match a
        // stored ",ab,".
        return prefs.getString(UNLOCKED_GUITARS, ",").contains("," + guitarName + ",");
    }

    public void unlockGuitar(String guitarName) {
        // Checking first keeps each guitar listed once; the change is not saved here.
        if (!isGuitarUnlocked(guitarName)) {
            prefs.putString(UNLOCKED_GUITARS, prefs.getString(UNLOCKED_GUITARS, ",") + guitarName + ",");
        }
    }

    public boolean isMoreAppsSeen() {
        return prefs.getBoolean(MORE_APPS_SEEN, false);
    }

    public void setMoreAppsSeen(boolean seen) {
        prefs.putBoolean(MORE_APPS_SEEN, seen);
    }

    public boolean isDefaultGuitarGranted() {
        return prefs.getBoolean(DEFAULT_GUITAR_GRANTED, false);
    }

    public void setDefaultGuitarGranted(boolean granted) {
        prefs.putBoolean(DEFAULT_GUITAR_GRANTED, granted);
    }

    public int getSoloLaunchCount() {
        return prefs.getInteger(SOLO_LAUNCH_COUNT, 0);
    }

    public void setSoloLaunchCount(int count) {
        prefs.putInteger(SOLO_LAUNCH_COUNT, count);
        save();
    }

    public int getPromoImpressions() {
        return prefs.getInteger(PROMO_IMPRESSIONS, 0);
    }

    public boolean isStrummingEnabled(boolean defaultValue) {
        return prefs.getBoolean(STRUMMING, defaultValue);
    }

    public boolean isStrummingsEnabled(boolean defaultValue) {
        return isStrummingEnabled(defaultValue);
    }

    public void setStrummingEnabled(boolean enabled) {
        prefs.putBoolean(STRUMMING, enabled);
        save();
    }

    public boolean isRemindersEnabled() {
        return prefs.getBoolean(REMINDERS, true);
    }

    public boolean hasPendingPromo() {
        // Inverted flag: a promo counts as pending on a fresh install and stays so until
        // setPromoOpened(true) is stored.
        return !prefs.getBoolean(PROMO_OPENED, false);
    }

    public void setPromoOpened(boolean opened) {
        prefs.putBoolean(PROMO_OPENED, opened);
        save();
    }

    public int getSessionCount() {
        // Until resetSession has stored a value, this falls back to the base start count and so
        // equals getLaunchCount.
        return prefs.getInteger(SESSION_COUNT, getStartCount());
    }

    /**
     * Starts counting sessions again from the current one.
     */
    public void resetSession() {
        // Stored as 1 rather than 0 because the running session is counted.
        prefs.putInteger(SESSION_COUNT, 1);
        save();
    }

    public boolean hasPacks() {
        return prefs.getBoolean(PACKS, false);
    }

    /** True once the chord game was opened (its tutorial shown), as setOpened records. */
    public boolean hasPendingResult() {
        return prefs.getBoolean(OPENED, false);
    }

    public boolean isLoading() {
        return prefs.getBoolean(LOADING, false);
    }

    public void setOpened(boolean opened) {
        prefs.putBoolean(OPENED, opened);
        save();
    }

    public void setSelectionCleared(boolean cleared) {
        prefs.putBoolean(SELECTION_CLEARED, cleared);
        save();
    }

    public void setSoloPromoShown(boolean shown) {
        prefs.putBoolean(SOLO_PROMO_SHOWN, shown);
        save();
    }

    public boolean isPauseShown() {
        return prefs.getBoolean(PAUSE_SHOWN, false);
    }

    public void setPauseShown(boolean shown) {
        prefs.putBoolean(PAUSE_SHOWN, shown);
        save();
    }

    public boolean isHintShown() {
        return prefs.getBoolean(HINT_SHOWN, false);
    }

    public void setHintShown(boolean shown) {
        prefs.putBoolean(HINT_SHOWN, shown);
        save();
    }

    private <T> List<T> fromJson(String json, TypeToken<List<T>> type) {
        // Both null and an empty string give null, so callers see null rather than an empty list
        // when nothing was saved.
        if (json == null || json.isEmpty()) return null;
        return gson.fromJson(json, type.getType());
    }
}
