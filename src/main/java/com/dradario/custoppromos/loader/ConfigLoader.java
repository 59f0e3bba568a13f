/*
 * Base for loaders that fetch a config from a URL. Callers set the timeout and app parameters,
 * then call updateConfig, which passes the subclass's URL and the stored timeout to loadConfig
 * along with the listener. Subclasses also supply cached and default responses.
 */
package com.dradario.custoppromos.loader;

import com.dradario.custoppromos.ConfigResponse;

public abstract class ConfigLoader {

    public static final long DEFAULT_TIMEOUT = 5;

    /**
     * Shared instance whose loads do nothing and whose responses are null.
     */
    public static final ConfigLoader EMPTY = new EmptyConfigLoader();

    /**
     * Stays 0 until setTimeout is called; nothing here assigns DEFAULT_TIMEOUT.
     */
    private long mTimeout;
    private String mAppId;
    private String mBuildType;
    private String mAppVersion;

    protected abstract void loadConfig(String url, long timeout, ConfigLoaderListener configLoaderListener);

    public ConfigLoader() {
    }

    protected abstract String getUrl();

    public void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    protected long getTimeout() {
        return this.mTimeout;
    }

    public void setConfigParams(String appId, String buildType, String appVersion) {
        this.mAppId = appId;
        this.mBuildType = buildType;
        this.mAppVersion = appVersion;
    }

    protected String getAppId() {
        return this.mAppId;
    }

    protected String getBuildType() {
        return this.mBuildType;
    }

    protected String getAppVersion() {
        return this.mAppVersion;
    }

    public final void updateConfig(ConfigLoaderListener configLoaderListener) {
        this.loadConfig(this.getUrl(), this.mTimeout, configLoaderListener);
    }

    public abstract ConfigResponse getCacheOrDefault();

    public abstract ConfigResponse getDefault();

}
