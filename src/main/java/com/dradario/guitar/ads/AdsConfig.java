package com.dradario.guitar.ads;

/**
 * The ads manager's settings; the screens use the defaults.
 */
public final class AdsConfig {
    private static final AdsConfig DEFAULT = new AdsConfig();

    private AdsConfig() {
    }

    public static AdsConfig getDefault() {
        return DEFAULT;
    }
}
