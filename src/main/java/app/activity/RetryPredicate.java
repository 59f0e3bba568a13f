/*
 * Decides whether to retry for a given attempt number. Up to the limit it runs the delegate with
 * the stored loader and attempt, passes the result to the callback and answers true; past the
 * limit it answers false without calling anything.
 */
package app.activity;

import app.loader.ConfigLoader;
import com.dradario.custompromos.loader.ConfigResponse;
import promo.config2.ConfigManager;

public class RetryPredicate implements io.reactivex.functions.BiFunction<Integer, Throwable, Boolean> {

    private io.reactivex.functions.BiFunction<ConfigLoader, Integer, ConfigResponse> delegate;
    private int maxAttempts;
    private ConfigManager callback;
    private ConfigLoader config;

    public RetryPredicate(ConfigManager callback, ConfigLoader config, io.reactivex.functions.BiFunction<ConfigLoader, Integer, ConfigResponse> delegate, int maxAttempts) {
        this.delegate = delegate;
        this.maxAttempts = maxAttempts;
        this.callback = callback;
        this.config = config;
    }


    @Override
    public Boolean apply(Integer attempt, Throwable throwable) throws Exception {
        // Only attempts strictly above the limit stop the retries: with maxAttempts 3, attempt 3
        // still runs the delegate and returns true, while attempt 4 returns false.
        if (attempt > maxAttempts) {
            return false;

        } else {

            callback.onSuccess(delegate.apply(config,attempt));
            return true;
        }
    }
}
