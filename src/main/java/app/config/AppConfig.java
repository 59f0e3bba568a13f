/*
 * Holds an immutable set of app flags, a package name and a target store, assembled through the
 * nested Builder. The Builder starts from defaults, each setter changes one field and returns the
 * builder for chaining, and build copies every builder field into a new AppConfig whose fields are
 * all final.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * A class to handle the configuration of app on store.
 *
 */
public class AppConfig {

    private final String packageName;
    /**
     * Starts as UNDEFINED in the Builder and cannot be null, because setMarket rejects null.
     */
    private final Market market;

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isForceDialog() {
        return forceDialog;
    }

    /**
     * Reads the same enabled field as isEnabled, so setEnabled controls both results.
     */
    public boolean isLoggingEnabled() {
        return enabled;
    }

    /**
     * The store the app is built for.
     */
    public Market getPlatform() {
        return market;
    }

    /**
     * The real-guitar variant is the build whose package is com.dradario.realguitar.
     */
    public boolean isRealGuitar() {
        // Uses exact, case-sensitive equality against the literal, so any other package name or
        // casing gives false.
        return "com.dradario.realguitar".equals(packageName);
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    public boolean isTablet() {
        return tablet;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * These three have no explicit default in the Builder, so they stay false unless their setters
     * are called.
     */
    private final boolean fullVersion;
    private final boolean tablet;
    private final boolean portrait;

    private final boolean testMode;
    private final boolean enabled;
    private final boolean forceDialog;
    private final int count;
    @SuppressWarnings("unused")
    private final String note;

    @Override
    public String toString() {
        // Appends the boolean straight after the enum name with no separator, e.g. GOOGLE_PLAY
        // with test mode on gives "GOOGLE_PLAYtrue".
        return market.toString() + testMode;
    }

    /**
     * Enum to contain supported store types
     *
     */
    public enum Market {
        /**
         * No store configured
         */
        UNDEFINED(""),

        /**
         * GooglePlay Store
         */
        GOOGLE_PLAY("market://details?id="),

        /**
         * Amazon Apps Store
         */
        AMAZON("amzn://apps/android?p="),

        /**
         * Samsung Galaxy Store
         */
        SAMSUNG("samsungapps://ProductDetail/");

        private final String prefix;

        /**
         * Each constant passes its store link prefix to this field.
         */
        Market(String prefix) {
            this.prefix = prefix;
        }
    }

    private AppConfig(Builder builder) {
        // Builder.build passes the builder itself, so this check only matters for other calls made
        // from inside the class.
        if (builder == null) {
            throw new IllegalArgumentException("Builder can not be null");
        }

        packageName = builder.packageName;
        market = builder.market;
        testMode = builder.testMode;
        enabled = builder.enabled;
        forceDialog = builder.forceDialog;
        count = builder.count;
        note = builder.note;
        fullVersion = builder.fullVersion;
        tablet = builder.tablet;
        portrait = builder.portrait;
    }

    /**
     * A class to handle building of {@see AppConfig} instances.
     *
     */
    public static class Builder {
        private Market market;
        private boolean testMode;
        private boolean enabled;
        private boolean forceDialog;
        private int count;
        private String note;
        private String packageName;
        private boolean fullVersion;
        private boolean tablet;
        private boolean portrait;

        /**
         * Creates instance of {@see Builder}.
         *
         * @param packageName =Mostly will be your package name
         */
        public Builder(@NotNull String packageName) {
            // Defaults are set before validation; fields not assigned here keep Java's defaults
            // until a setter changes them.
            market = Market.UNDEFINED;
            testMode = false;
            enabled = true;
            forceDialog = false;
            count = 0;
            note = "";

            // An empty name is rejected; because the argument is dereferenced here, a null name
            // fails at this line with a NullPointerException.
            if (packageName.isEmpty()) {
                throw new IllegalArgumentException("Package name can not be empty");
            }
            this.packageName = packageName;
        }

        /**
         * Returns {@see AppConfig} instance.
         *
         * @return Configuration
         */
        public AppConfig build() {
            return new AppConfig(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setMarket(Market market) {
            // Rejecting null keeps the market field non-null, so getPlatform and toString can use
            // it without a check.
            if (market == null) {
                throw new IllegalArgumentException("Market can not be null");
            }
            this.market = market;
            return this;
        }

        public Builder setFullVersion(boolean fullVersion) {
            this.fullVersion = fullVersion;
            return this;
        }

        public Builder setTablet(boolean tablet) {
            this.tablet = tablet;
            return this;
        }

        public Builder setPortrait(boolean portrait) {
            this.portrait = portrait;
            return this;
        }

        public Builder setForceDialog(boolean forceDialog) {
            this.forceDialog = forceDialog;
            return this;
        }

        /**
         * Any int is accepted, including zero and negative values; no range is enforced.
         */
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

    }
}
