/*
 * A consent settings row with a title, a list of tappable privacy links and a switch, set up for
 * either advertising or analytics. The constructor inflates the row layout into the view, and
 * setup then fills it in for one type and starting state. User toggles update isChecked and are
 * passed on to onChecked.
 */
package com.dradario.gdpr.android.views

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import consent.R
import consent.addClickableSpan
import consent.navigation.Analytics
import gdpr.consent.PrivacyItem

class SettingsItemView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.al_gdpr_item_settings, this)
    }

    internal var onChecked: ((Boolean) -> Unit)? = null

    /**
     * Follows the switch; it is true until setup supplies currentState.
     */
    var isChecked: Boolean = true
        private set

    private var type: SettingsType = SettingsType.ADVERTISING

    enum class SettingsType {
        ADVERTISING,
        ANALYTICS
    }

    fun setup(type: SettingsType, links: List<PrivacyItem>, currentState: Boolean) {

        context?.let {
            this.type = type
            isChecked = currentState

            findViewById<SwitchMaterial>(R.id.sw_settings_item).apply {
                // The listener is attached after this first set, so the starting value does not
                // reach onChecked.
                isEnabled = false
                isChecked = currentState
                // The switch becomes usable only after a short delay
                postDelayed({
                    // Setting the same value again fires no listener, because CompoundButton
                    // notifies only when the state changes.
                    this.apply {
                        isEnabled = true
                        isChecked = currentState
                    }
                }, 200)
                setOnCheckedChangeListener { _, isChecked ->
                    onChecked?.invoke(isChecked)
                    this@SettingsItemView.isChecked = isChecked
                }
            }

            val title = when (type) {
                SettingsType.ADVERTISING -> R.string.analytics_settings_advertising
                SettingsType.ANALYTICS -> R.string.analytics_settings_support
            }
            findViewById<TextView>(R.id.tv_settings_item_title).text = it.getString(
                title
            )

            // Each link title becomes a clickable span on its own line that opens its URL through
            // Analytics; an empty list leaves the text blank.
            val ssb = SpannableStringBuilder()
            links.forEach { item ->
                SpannableString(item.title).let { span ->
                    ssb.appendLine(span.addClickableSpan(context, item.title) {
                        Analytics.openLink(item.url)
                    })
                }
            }
            findViewById<TextView>(R.id.tv_settings_item_links).apply {
                // LinkMovementMethod is what lets the clickable spans receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                text = ssb
            }

            // Each type gets its own fixed id, so rows of different types can be told apart.
            id = when (type) {
                SettingsType.ADVERTISING -> R.id.al_gdpr_si_advertising
                SettingsType.ANALYTICS -> R.id.al_gdpr_si_analytics
            }
        }
    }
}
