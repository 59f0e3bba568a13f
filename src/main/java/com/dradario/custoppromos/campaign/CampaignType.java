package com.dradario.custoppromos.campaign;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type of a campaign.
 */
public enum CampaignType {
    /**
     * The value is the "type" string used in campaign JSON. For example, "Cross_Promo" also finds
     * CROSS_PROMO.
     */
    INTERSTITIAL_STATIC("interstitial_static"),
    INTERSTITIAL_VIDEO("interstitial_video"),
    CROSS_PROMO("cross_promo"),
    SUBSCRIPTION("subscription"),
    RATE_REQUEST_NATIVE("rate_request_native"),
    RATE_REQUEST_CUSTOM("rate_request_custom"),
    CUSTOM("custom"),
    NOTIFICATION("notification");

    private final String value;
    public static final CampaignType$Companion Companion = new CampaignType$Companion(null);

    public final String getValue() {
        return this.value;
    }

    private CampaignType(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }
}
