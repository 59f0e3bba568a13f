/*
 * Contract for pulling a set of sku strings from a config object.
 */
package com.dradario.custoppromos.configure.finder;

import java.util.Set;

import org.json.JSONObject;

public interface SkuFinder {
    Set<String> findSkus(JSONObject config);
}
