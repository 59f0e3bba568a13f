/*
 * Holds immutable application settings: store market, debug, analytics, crash-report and
 * session-limit values. Instances come from the nested Builder, whose values are copied once into
 * the private constructor. The Market enum pairs each store with a URL prefix and finds a store by
 * its name, ignoring case.
 */
package com.dradario.core.env;

public final class AppConfig {

    private final Market market;
    private final String prefix;
    private final boolean debug;
    private final boolean analyticsEnabled;
    private final boolean crashReportsDisabled;
    private final int sessionLimit;


    /**
     * Fixed values for callers that skip the builder; they differ from the Builder defaults:
     * GOOGLE_PLAY instead of UNDEFINED, and a session limit of 1 instead of 0.
     */
    @Deprecated
    public AppConfig() {
        prefix = "";
        market = Market.GOOGLE_PLAY;
        debug = false;
        analyticsEnabled = true;
        crashReportsDisabled = false;
        sessionLimit = 1;
    }


    /**
     * Copies each builder value once, so changing the builder afterwards does not affect this
     * instance; build() always passes itself, so the null check only matters for other callers.
     */
    private AppConfig(Builder builder) {
        if(builder == null){
            throw new IllegalArgumentException("Builder can not be null");
        }
        this.prefix = builder.prefix;
        this.market = builder.market;
        this.debug = builder.debug;
        this.analyticsEnabled = builder.analyticsEnabled;
        this.crashReportsDisabled = builder.crashReportsDisabled;
        this.sessionLimit = builder.sessionLimit;
    }


    public final Market getMarket() {
        return market;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public final boolean isCrashReportsDisabled() {
        return crashReportsDisabled;
    }

    public final int getSessionLimit() {
        return sessionLimit;
    }

    @Override
    public final String toString() {
        // Joins the two values with no separator; for example GOOGLE_PLAY and false give
        // GOOGLE_PLAYfalse.
        return market.toString() + debug;
    }

    /**
     * Each store carries the prefix returned by getUrlPrefix; UNDEFINED's prefix is empty.
     */
    public enum Market {
        UNDEFINED(""),
        GOOGLE_PLAY("market://details?id="),
        AMAZON("amzn://apps/android?p=");

        private final String urlPrefix;

        Market(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public final String getUrlPrefix() {
            return urlPrefix;
        }

        /**
         * @throws IllegalArgumentException when market name not found
         */
        public static Market fromName(String name){
            // Compares constant names ignoring case, so "amazon" resolves to AMAZON; null or
            // unknown names match nothing and reach the exception below.
            for (Market m : values()) {
                if(m.name().equalsIgnoreCase(name)){
                    return m;
                }
            }
            throw new IllegalArgumentException("invalid Market name");
        }

    }


    /**
     * Starts from UNDEFINED market, an empty prefix, analytics on, debug off, crash reports not
     * disabled and a session limit of 0; each setter returns this for chaining.
     */
    public static final class Builder {

        private Market market = Market.UNDEFINED;
        private String prefix = "";
        private boolean debug = false;
        private boolean analyticsEnabled = true;
        private boolean crashReportsDisabled = false;
        private int sessionLimit = 0;

        /**
         * Sets market for appConfig.
         * @param market market for appConfig
         * @throws IllegalArgumentException if market is null
         */
        public final Builder setMarket(Market market) {
            if(market == null){
                throw new IllegalArgumentException("market can not be null");
            }
            this.market = market;
            return this;
        }

        /**
         * Disables debug. [Debug is disabled by default]
         */
        public final Builder disableDebug(boolean flag) {
            this.debug = false;
            return this;
        }

        /**
         * Disables analytics. [Analytics is enabled by default]
         */
        public final Builder disableAnalytics(boolean flag) {
            this.analyticsEnabled = false;
            return this;
        }

        /**
         * Disables crash reports. [Crash reports are enabled by default]
         */
        public final Builder disableCrashReports(boolean flag) {
            this.crashReportsDisabled = true;
            return this;
        }

        /**
         * No range check: zero or negative limits are stored as given.
         */
        public final Builder setSessionLimit(int limit) {
            this.sessionLimit = limit;
            return this;
        }

        /**
         * @return appConfig
         */
        public final AppConfig build() {
            // Each call makes a new AppConfig from the current values, so one builder can produce
            // several configs.
            return new AppConfig(this);
        }

    }

}
