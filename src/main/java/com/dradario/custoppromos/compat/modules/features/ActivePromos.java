/*
 * Holds the promo list and session timeout read from config, exposing the comma-separated promo
 * string as an array and the timeout with a default of 10.
 */
package com.dradario.custoppromos.compat.modules.features;

import android.text.TextUtils;

import com.dradario.custompromos.annotations.FieldAlias;
import com.dradario.custompromos.annotations.OptionalField;

public class ActivePromos {
	private static final int DEFAULT_SESSION_TIMEOUT = 10;

	@FieldAlias("promotions")
	@OptionalField
	private String mPromos = "";

    @FieldAlias("sessionTimeout")
    @OptionalField
    private Integer mSessionTimeoutMinutes = DEFAULT_SESSION_TIMEOUT;

	public String[] getPromotions() {
		if (TextUtils.isEmpty(mPromos)) {
            return new String[0];
        }

        // No trimming is done: "a, b" gives ["a", " b"], and trailing empty pieces are dropped, so
        // "a,b," gives ["a", "b"].
        final String[] promos = mPromos.split(",");

        return promos == null ? new String[0] : promos;
	}

    public int getSessionTimeout() {
        return mSessionTimeoutMinutes;
    }
}
