/*
 * Subclasses the library indicator view with its usual constructors, only to make the inherited
 * member g public.
 */
package com.dradario.moreapps.android.view

import android.content.Context
import android.util.AttributeSet

import com.kingfisher.easyviewindicator.AnyViewIndicator

class CycledViewIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AnyViewIndicator(context, attrs, defStyleAttr) {
    public override fun g(): Int = super.g()
}
