/*
 * Builds a product card by inflating its layout into this vertical LinearLayout once, in init.
 * Each setter looks its view up by id at call time and sets one property. setTextColor walks the
 * whole view tree.
 */
package com.dradario.subscriptions.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradario.guitar.R

/**
 * One product card of the subscription screen: icon, title, description, price, and a discount
 * badge that stays hidden until a discount is shown.
 */
class SubscriptionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_subscription_card, this)
    }

    fun setIcon(iconRes: Int) {
        // A resource id of 0 is not mapped to "no icon" here, so ContextCompat.getDrawable would
        // fail to find it.
        findViewById<ImageView>(R.id.iv_icon).setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    fun setTitleText(text: String?) {
        findViewById<TextView>(R.id.tv_title).text = text
    }

    fun setDescriptionText(text: String?) {
        findViewById<TextView>(R.id.tv_description).text = text
    }

    fun setPrice(price: CharSequence?) {
        findViewById<TextView>(R.id.tv_price).text = price
    }

    fun setColor(color: Int) {
        setBackgroundColor(color)
    }

    /**
     * Every text of the card takes the colour.
     */
    fun setTextColor(color: Int) {
        texts(this).forEach { it.setTextColor(color) }
    }

    /**
     * Searches depth first, in child order. A TextView, including subclasses such as Button, is
     * taken as a leaf, and nested groups are searched recursively.
     */
    private fun texts(group: ViewGroup): List<TextView> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is TextView -> listOf(child)
            is ViewGroup -> texts(child)
            else -> emptyList()
        }
    }
}
