/*
 * Repeats the subscription screens' four drawables, each equal to its R.drawable namesake, so the
 * screens' code reads them from this package. The class has no instances.
 */
package com.dradario.subscriptions;

import com.dradario.guitar.R;

/**
 * Drawables of the subscription screens.
 */
public final class SubscriptionDrawableIds {
    public static final int ic_subscriptions_no_ads = R.drawable.ic_subscriptions_no_ads;
    public static final int ic_subscriptions_songbook = R.drawable.ic_subscriptions_songbook;
    public static final int ic_subscriptions_stars = R.drawable.ic_subscriptions_stars;
    public static final int ic_discount_bg = R.drawable.ic_discount_bg;

    private SubscriptionDrawableIds() {
    }
}
