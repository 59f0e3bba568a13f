/*
 * Carries either a result payload with the config it came from, or an error with payload and
 * config both null; hasError tells which.
 */
package app.modules;

import com.dradario.custompromos.loader.ConfigResponse;

import org.json.JSONObject;

/**
 * Container for data results from module methods
 * <p>
 */
public class ModuleData<PayloadT> {

    public final PayloadT payload;
    public final ConfigResponse config;
    private Throwable error;

    public ModuleData(PayloadT payload, ConfigResponse config) {
        this.payload = payload;
        this.config = config;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Only valid on a non-error instance, because config is null when the instance holds an error.
     */
    public JSONObject getJson() {
        return config.getJson();
    }

    public ConfigResponse getConfig() {
        return config;
    }

    public boolean hasError() {
        return error != null;
    }

    public ModuleData(Throwable throwable) {
        payload = null;
        config = null;
        this.error = throwable;
    }

}
