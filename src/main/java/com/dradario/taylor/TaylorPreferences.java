/*
 * Holds the Taylor feature's preference key strings in a single shared Companion instance. Callers
 * reach it through the interface constant and read each key with its own getter.
 */
package com.dradario.taylor;

import kotlin.jvm.internal.DefaultConstructorMarker;

public interface TaylorPreferences {
    /**
     * This is the only instance. Passing null selects the public marker constructor, which just
     * delegates to the private no-argument one.
     */
    Companion Companion = new Companion(null);

    final class Companion {

        private Companion() {

        }

        /**
         * Lets the interface constant create the instance from outside the class. The marker
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The keys sit in private static fields with no setters, so every getter returns the same
         * string to every caller. The values change only by editing this class.
         */
        private static String KEY_COUNTER = "pref_taylor_counter";
        private static String KEY_ENABLED = "pref_taylor_enabled";
        private static String KEY_CLICKED = "pref_taylor_clicked";
        private static String KEY_OPENED = "pref_taylor_opened";
        private static String KEY_DISPLAY_INDEX = "pref_taylor_display_index";
        private static String KEY_MAX_DISPLAYS_COUNT = "pref_taylor_max_displays_count";
        private static String KEY_DISPLAY_COUNTER = "pref_taylor_display_counter";
        private static String KEY_URL = "pref_taylor_program_url";
        private static String KEY_RULE = "pref_taylor_rules_url";
        private static String KEY_START = "pref_taylor_start_date";
        private static String KEY_END = "pref_taylor_end_date";

        /**
         * Unlike the other keys, this one starts with "pref_flurry_" rather than "pref_taylor_".
         * Code that matches keys by the "pref_taylor_" prefix will not include it.
         */
        private static String KEY_TAYLOR_OPEN_MANUALLY = "pref_flurry_taylor_open_manually";

        public final String getKEY_COUNTER() {
            return KEY_COUNTER;
        }

        public final String getKEY_ENABLED() {
            return KEY_ENABLED;
        }

        public final String getKEY_CLICKED() {
            return KEY_CLICKED;
        }

        public final String getKEY_OPENED() {
            return KEY_OPENED;
        }

        public final String getKEY_DISPLAY_INDEX() {
            return KEY_DISPLAY_INDEX;
        }

        public final String getKEY_MAX_DISPLAYS_COUNT() {
            return KEY_MAX_DISPLAYS_COUNT;
        }

        public final String getKEY_DISPLAY_COUNTER() {
            return KEY_DISPLAY_COUNTER;
        }

        public final String getKEY_URL() {
            return KEY_URL;
        }

        public final String getKEY_RULE() {
            return KEY_RULE;
        }

        public final String getKEY_START() {
            return KEY_START;
        }

        public final String getKEY_END() {
            return KEY_END;
        }

        public final String getKEY_TAYLOR_OPEN_MANUALLY() {
            return KEY_TAYLOR_OPEN_MANUALLY;
        }
    }


}
