/*
 * Reads up to four drawables from the ButtonWithDrawables styleable and places them as relative
 * compound drawables around the button text. init does this only when XML attributes are supplied.
 * On Lollipop and later, the drawables come straight from the TypedArray; on earlier versions they
 * are resolved by resource ID through AppCompatResources. The TypedArray is recycled in every
 * case, and the button's drawables are replaced only if at least one was found.
 */
package com.dradario.guitar.onboarding.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.common.util.PlatformVersion
import androidx.appcompat.content.res.AppCompatResources
import com.dradario.guitar.R

class ButtonWithDrawables @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {}

    init {
        // Buttons built in code with no AttributeSet skip the lookup entirely.
        if (attrs != null) {
            loadDrawables(attrs)
        }
    }

    private fun loadDrawables(attrs: AttributeSet) {
        val attributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ButtonWithDrawables)
        var startOfTextDrawable: Drawable? = null
        var topOfTextDrawable: Drawable? = null
        var endOfTextDrawable: Drawable? = null
        var bottomOfTextDrawable: Drawable? = null

        try {
            if (PlatformVersion.isAtLeastLollipop()) {
                // Styleable indices map as 2 to start, 1 to top, 0 to end and 3 to bottom, and
                // both branches use the same mapping.
                startOfTextDrawable = attributes.getDrawable(2)
                topOfTextDrawable = attributes.getDrawable(1)
                endOfTextDrawable = attributes.getDrawable(0)
                bottomOfTextDrawable = attributes.getDrawable(3)
            } else {
                // getResourceId returns the default 0 when an attribute is absent, and 0 is never
                // a valid resource ID, so each 0 becomes a null drawable.
                val startOfTextId =
                    attributes.getResourceId(2, 0)
                val topOfTextId =
                    attributes.getResourceId(1, 0)
                val endOfTextId =
                    attributes.getResourceId(0, 0)
                val bottomOfTextId =
                    attributes.getResourceId(3, 0)
                startOfTextDrawable =
                    if (startOfTextId != 0) AppCompatResources.getDrawable(context, startOfTextId) else null
                topOfTextDrawable =
                    if (topOfTextId != 0) AppCompatResources.getDrawable(context, topOfTextId) else null
                endOfTextDrawable =
                    if (endOfTextId != 0) AppCompatResources.getDrawable(context, endOfTextId) else null
                bottomOfTextDrawable =
                    if (bottomOfTextId != 0) AppCompatResources.getDrawable(context, bottomOfTextId) else null
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a drawable lookup throws, and
            // it must not be read after this.
            attributes.recycle()
        }
        // When no drawable is found the call is skipped, so compound drawables already set, for
        // example through android:drawableStart, stay in place.
        if (startOfTextDrawable != null || bottomOfTextDrawable != null || topOfTextDrawable != null || endOfTextDrawable != null) {
            // Relative placement swaps start and end in right-to-left layouts, and intrinsic
            // bounds sizes each drawable to its own width and height.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                startOfTextDrawable,
                topOfTextDrawable,
                endOfTextDrawable,
                bottomOfTextDrawable
            )
        }
    }
}
