package com.dradario.guitar;

/**
 * The edition and form factor of the current launch, set by the activity before the game starts.
 */
public final class DeviceConfig {
    public static GameMode gameMode;
    public static boolean isTablet;

    private DeviceConfig() {
    }
}
