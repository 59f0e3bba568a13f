/*
 * Privacy settings screen with one toggle view per category, advertising and analytics, each added
 * only when the Analytics privacy details adapter returns purposes for it. The current toggle
 * values live in toggleStates. createSettingView seeds them, each view's onChecked callback
 * updates them, and they are written to and read back from the saved instance state, falling back
 * to the GdprSettings values. restoreToggleStates must run before addSettingViews so that restored
 * values become the views' initial state. The save button reports the checked values to Analytics.
 */
package com.dradario.gdpr.android.confirmation

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dradario.gdpr.android.views.SettingsItemView
import com.dradario.gdpr.android.views.SettingsItemView.SettingsType
import com.google.android.material.appbar.MaterialToolbar
import consent.R
import gdpr.GdprSettings
import consent.navigation.Analytics
import navigation.ScreenOrientation
import gdpr.consent.PrivacyItem

/**
 * Open settings for user to customize and view some GDPR settings
 */
open class PrivacySettingsActivity : ConfirmationActivity() {

    /**
     * An entry stays absent until its view is created or restored; absent entries fall back to the
     * GdprSettings value.
     */
    private val toggleStates = mutableMapOf<SettingsType, Boolean>()

    private val helper: GdprSettings by lazy { GdprSettings(this) }

    override fun getLayoutId(): Int {
        return R.layout.al_gdpr_activity_privacy_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        restoreToggleStates(savedInstanceState)
        findViewById<TextView>(R.id.tv_analytics_settings_contact).visibility = View.GONE
        findViewById<MaterialToolbar>(R.id.tb_analytics_settings)
                .setNavigationOnClickListener { onBackPressed() }
        // contactHidden is true here; PrivacySettingsWithContactActivity calls this again with
        // false, replacing this listener.
        setupSaveButton(true)
        addSettingViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each type is stored under its enum name, and only when toggleStates has an entry for it.
        saveToggleState(outState, SettingsType.ADVERTISING)
        saveToggleState(outState, SettingsType.ANALYTICS)
    }

    /**
     * Save toggle state for own settings item view to bundle
     */
    private fun saveToggleState(outState: Bundle, type: SettingsType) {
        toggleStates[type]?.let { toggleState ->
            outState.putBoolean(type.name, toggleState)
        }
    }

    /**
     * Restore toggle state for own settings item view from bundle
     */
    private fun restoreToggleStates(savedInstanceState: Bundle?) {
        // With no saved state nothing is restored; otherwise a missing key falls back to the
        // GdprSettings value.
        savedInstanceState?.let { state ->
            SettingsType.ADVERTISING.also { type ->
                toggleStates[type] = state.getBoolean(type.name, helper.isAdvertisingCollectEnabled)
            }
        }
        savedInstanceState?.let { state ->
            SettingsType.ANALYTICS.also { type ->
                toggleStates[type] = state.getBoolean(type.name, helper.isAnalyticsCollectEnabled)
            }
        }
    }

    protected fun setupSaveButton(contactHidden: Boolean) {
        val container: LinearLayout? = findViewById(R.id.ll_analytics_setting_container)
        findViewById<TextView>(R.id.btn_analytics_settings_save)
                .setOnClickListener {
                    // Reads the view's live checked state; if no such view is found in the
                    // container, the GdprSettings value is reported instead.
                    val isAdsChecked = container
                            ?.findViewById<SettingsItemView>(R.id.al_gdpr_si_advertising)
                            ?.isChecked ?: helper.isAdvertisingCollectEnabled

                    val isAnalyticsChecked = container
                            ?.findViewById<SettingsItemView>(R.id.al_gdpr_si_analytics)
                            ?.isChecked ?: helper.isAnalyticsCollectEnabled

                    Analytics.onPrivacySettingsSaved(helper.consentType, contactHidden, isAdsChecked, isAnalyticsChecked)
                }
    }

    private fun addSettingViews() {
        // Weight 1 with zero size along the layout axis splits the container evenly, sharing
        // height in portrait and width in landscape; with both views shown, each gets half.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = 0
        } else {
            params.width = 0
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
        }
        params.weight = 1f

        val container = findViewById<LinearLayout>(R.id.ll_analytics_setting_container)
        createSettingView(SettingsType.ADVERTISING)?.let { advertising ->
            container.addView(advertising, params)
        }
        createSettingView(SettingsType.ANALYTICS)?.let { analytics ->
            container.addView(analytics, params)
        }
    }

    private fun createSettingView(type: SettingsType): SettingsItemView? {
        val items: List<PrivacyItem>
        // A restored toggle value takes precedence over the GdprSettings value.
        val initialState: Boolean = when (type) {
            SettingsType.ADVERTISING -> {
                items = Analytics.getPrivacyDetailsAdapter().getAdvertisingPurposes()
                toggleStates[type] ?: helper.isAdvertisingCollectEnabled
            }
            SettingsType.ANALYTICS -> {
                items = Analytics.getPrivacyDetailsAdapter().getAnalyticsPurposes()
                toggleStates[type] ?: helper.isAnalyticsCollectEnabled
            }
        }

        // Both clauses reduce to items.isNotEmpty() for either type, so a category without
        // purposes gets no view.
        if ((type != SettingsType.ADVERTISING || items.isNotEmpty())
                && (type != SettingsType.ANALYTICS || items.isNotEmpty()))
        {
            val view = SettingsItemView(this)
            // Seeding the map here means the value is saved on recreation even if the user never
            // touches the toggle.
            toggleStates[type] = initialState
            view.onChecked = {
                toggleStates[type] = it
            }
            view.setup(type, items, initialState)
            return view
        }

        return null
    }

    companion object {

        fun start(activity: FragmentActivity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(
                    createIntent(activity, themeResId, screenOrientation, PrivacySettingsActivity::class.java)
            )
        }
    }

}
