/*
 * Output of the configuration module: request headers plus streams of owned item ids and their
 * product types.
 */
package com.dradario.custoppromos.configure;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public interface ConfigurationProvider {
    Map<String, String> getHeaders();
    Observable<Set<String>> getPurchasedItemsObs();
    Observable<Set<String>> getPurchasedTypesObs();
}
