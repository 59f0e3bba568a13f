// Stand-in for androidx.core.view.ViewKt (core-ktx, AAR not served here): view visibility as a
// property.
@file:JvmName("ViewKt")

package androidx.core.view

import android.view.View

/**
 * True when the view is VISIBLE; setting false makes it GONE.
 */
inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
