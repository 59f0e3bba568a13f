/*
 * Wraps the in_apps_set product list and turns it into a map from product id to product type.
 */
package com.dradario.custoppromos.compat.modules.features;

import com.dradario.custompromos.annotations.FieldAlias;

import java.util.HashMap;
import java.util.Map;

public class InAppsDictionary {
	@FieldAlias("in_apps_set")
	ProductDetails[] productsDetails;

	public Map<String, String> toMap() {
		// A missing list yields null rather than an empty map.
		if (productsDetails == null) {
			return null;
		}

		Map<String, String> map = new HashMap<>();
		for (ProductDetails details : productsDetails) {
			// A repeated product id keeps the type of its last entry.
			map.put(details.productId, details.productType);
		}

		return map;
	}
}
