/*
 * Long-click listener that consumes every long press, so the view's default long-press action
 * never runs.
 */
package com.dradario.custompromos.promos.activities;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {

    static final LongClickBlocker INSTANCE = new LongClickBlocker();

    LongClickBlocker() {
    }

    public final boolean onLongClick(View it) {
        return true;
    }
}
