/*
 * Enumerates the campaign kinds and maps each to the lowercase string used for the type field in
 * campaign JSON. The Companion's find scans the constants in declaration order and returns the
 * first whose string equals the input ignoring case, which is how CampaignFactoryKt turns parsed
 * text into a type.
 */
package com.dradario.custoppromos.campaign;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Type of a campaign.
 */
public enum CampaignType {
    INTERSTITIAL_STATIC("interstitial_static"),
    INTERSTITIAL_VIDEO("interstitial_video"),
    CROSS_PROMO("cross_promo"),
    SUBSCRIPTION("subscription"),
    RATE_REQUEST_NATIVE("rate_request_native"),
    RATE_REQUEST_CUSTOM("rate_request_custom"),
    CUSTOM("custom"),
    NOTIFICATION("notification");

    /**
     * Lowercase, underscore-joined string matched against JSON; all eight values differ, so at
     * most one constant can match.
     */
    private final String value;
    /**
     * Single shared instance through which find is reached, e.g.
     * CampaignType.Companion.find("custom").
     */
    public static final Companion Companion = new Companion(null);

    public final String getValue() {
        return this.value;
    }

    private CampaignType(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Finds the type whose value matches the given one, ignoring case.
         */
        @NotNull
        public final CampaignType find(@NotNull String value) throws Throwable {
            Intrinsics.checkParameterIsNotNull(value, "value");
            CampaignType[] types = CampaignType.values();
            int index = 0;
            int length = types.length;

            CampaignType found;
            while(true) {
                if (index < length) {
                    CampaignType type = types[index];
                    // StringsKt.equals with true compares ignoring case, so "NOTIFICATION" and
                    // "notification" both match NOTIFICATION.
                    if (!StringsKt.equals(value, type.getValue(), true)) {
                        ++index;
                        continue;
                    }

                    found = type;
                    break;
                }

                found = null;
                break;
            }

            CampaignType result = found;
            // No match throws instead of returning null, e.g. "banner" gives "banner not found in
            // CampaignType".
            if (result == null) {
                StringBuilder builder = new StringBuilder();
                String errorMsg = builder.append(value).append(" not found in ").append(CampaignType.class.getSimpleName()).toString();
                throw(Throwable)(new IllegalStateException(errorMsg));
            } else {
                return result;
            }
        }
    }
}
