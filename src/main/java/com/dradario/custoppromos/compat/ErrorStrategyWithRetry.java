/*
 * Fits the Func2<Integer, Throwable, Boolean> shape of an RxJava retry predicate. Given an attempt
 * number and an error, it either declines to go on or loads a fallback config through the supplied
 * strategy and reports it to the ConfigManager.
 */
package com.dradario.custoppromos.compat;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.ConfigResponse;
import com.dradario.custoppromos.loader.ConfigLoader;

import rx.functions.Func2;

public class ErrorStrategyWithRetry implements Func2<Integer, Throwable, Boolean> {
  private Func2<ConfigLoader, Integer, ConfigResponse> mStrategy;
  private int mRetryThreshold;
  private ConfigManager mManager;
  private ConfigLoader mLoader;

  public ErrorStrategyWithRetry(ConfigManager manager, ConfigLoader loader, Func2<ConfigLoader, Integer,
      ConfigResponse> strategy, int retryThreshold) {
    this.mStrategy = strategy;
    this.mRetryThreshold = retryThreshold;
    this.mManager = manager;
    this.mLoader = loader;
  }

  public Boolean call(Integer iteration, Throwable throwable) {
    // Attempts up to and including the threshold continue; with a threshold of 3, attempt 4
    // returns false.
    if (iteration.intValue() > this.mRetryThreshold) {
      return Boolean.valueOf(false);
    } else {
      ConfigResponse response = this.mStrategy.call(this.mLoader, iteration);
      // The fallback response reaches the manager before true is returned.
      this.mManager.onConfigUpdated(response);
      return Boolean.valueOf(true);
    }
  }
}
