/*
 * No-op ConfigLoader behind ConfigLoader.EMPTY: it has no URL, loadConfig never calls its
 * listener, and both response getters return null.
 */
package com.dradario.custoppromos.loader;

import com.dradario.custoppromos.ConfigResponse;

final class EmptyConfigLoader extends ConfigLoader {

    public EmptyConfigLoader() {
    }

    protected final String getUrl() {
        return null;
    }

    protected final void loadConfig(String url, long timeout, ConfigLoaderListener listener) {
    }

    public final ConfigResponse getCacheOrDefault() {
        return null;
    }

    public final ConfigResponse getDefault() {
        return null;
    }
}
