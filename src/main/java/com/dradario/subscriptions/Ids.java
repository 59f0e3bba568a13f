package com.dradario.subscriptions;

import com.dradario.guitar.R;

/**
 * View ids of the subscription screens.
 */
public final class Ids {
    public static final int wv_content = R.id.wv_content;

    private Ids() {
    }
}
