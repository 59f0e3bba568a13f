/*
 * Holds shared string keys for promo click, close, impression and remove-ads outcomes, plus the
 * three-level LaunchMode enum.
 */
package com.dradario.custoppromos;

public final class PromoConstants {
    public static final String PROMO_CLICKED = "promo_click";
    public static final String PROMO_CLOSED = "promo_closed";
    public static final String PROMO_IMPRESSION = "promo_impression";
    public static final String PROMO_REMOVE_ADS = "promo_remove_ads";

    public enum LaunchMode
    {
      VERBOSE,
      TEST,
      SILENT;
    }
}
