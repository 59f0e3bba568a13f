/*
 * Repeats the one subscription discount colour from R.color. The class has no instances.
 */
package com.dradario.subscriptions;

import com.dradario.guitar.R;

/**
 * Colours of the subscription screens.
 */
public final class SubscriptionColorIds {
    public static final int subscription_discount_color = R.color.subscription_discount_color;

    private SubscriptionColorIds() {
    }
}
