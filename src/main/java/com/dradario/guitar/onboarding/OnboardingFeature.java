/*
 * Holds the onboarding product id and terms URL, whose fields are filled from the config keys
 * named by FieldAlias; each getter returns null until that happens.
 */
package com.dradario.guitar.onboarding;

import com.dradario.custompromos.annotations.FieldAlias;

public final class OnboardingFeature {

    @FieldAlias(name = "product_id")
    private String productId;

    @FieldAlias(name = "terms_url")
    private String termsUrl;

    public final String getProductId() {
        return productId;
    }

    public final String getTermsUrl() {
        return termsUrl;
    }

    public static final OnboardingFeatureCompanion Companion = new OnboardingFeatureCompanion((byte) 0);

}
