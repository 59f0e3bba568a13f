/*
 * Extends the privacy settings screen by showing the contact support text that the parent hides.
 * The clickable part of that text reports a contact support event to Analytics when tapped.
 */
package com.dradario.gdpr.android.confirmation

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import consent.R
import consent.addClickableSpan
import consent.navigation.Analytics
import navigation.ScreenOrientation

/**
 * Privacy settings screen that also shows a contact support link.
 */
class PrivacySettingsWithContactActivity : PrivacySettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val label = getString(R.string.analytics_settings_contact_support)
        val clickable = getString(R.string.analytics_settings_contact_support_clickable)
        val clickableText = SpannableString(label)

        findViewById<TextView>(R.id.tv_analytics_settings_contact).apply {
            visibility = View.VISIBLE
            // LinkMovementMethod is needed for the clickable span to receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = clickableText.addClickableSpan(this@PrivacySettingsWithContactActivity, clickable) {
                Analytics.onContactSupportClicked()
            }
        }
        // Runs after super.onCreate, so this listener replaces the parent's and saves are reported
        // with contactHidden false.
        setupSaveButton(false)
    }

    companion object {

        fun start(activity: FragmentActivity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(
                    createIntent(activity, themeResId, screenOrientation, PrivacySettingsWithContactActivity::class.java)
            )
        }
    }

}
