package com.dradario.guitar.data.settings;

/**
 * Facts about the device's display and keys that the game reads, set by the activity at start.
 */
public final class DisplaySettings {
    private static final DisplaySettings INSTANCE = new DisplaySettings();
    private boolean hasMenuKey;

    private DisplaySettings() {
    }

    public static DisplaySettings getInstance() {
        return INSTANCE;
    }

    public boolean hasMenuKey() {
        return hasMenuKey;
    }

    public void setHasMenuKey(boolean hasMenuKey) {
        this.hasMenuKey = hasMenuKey;
    }
}
