/*
 * Contract for pulling the set of declared purchase descriptors out of a config object.
 */
package com.dradario.custoppromos.configure.finder;

import com.dradario.custoppromos.configure.PurchaseDescr;

import java.util.Set;

import org.json.JSONObject;

public interface PurchaseDescrFinder {
    public Set<PurchaseDescr> findPurchaseSet(JSONObject config);
}
