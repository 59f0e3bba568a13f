/*
 * Repeats the subscription screens' two layouts, each equal to its R.layout namesake. The class
 * has no instances.
 */
package com.dradario.subscriptions;

import com.dradario.guitar.R;

/**
 * Layouts of the subscription screens.
 */
public final class Layouts {
    public static final int activity_terms_of_conditions = R.layout.activity_terms_of_conditions;
    public static final int activity_subscription = R.layout.activity_subscription;

    private Layouts() {
    }
}
