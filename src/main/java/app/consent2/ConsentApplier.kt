/*
 * Passes the user's consent choice on to the analytics and ad SDKs. applyConsent sets Firebase
 * analytics storage consent and the AppLovin consent flag, and adds the do-not-sell flag only when
 * the shared Analytics instance reports a CCPA dialog. setAnalyticsEnabled forwards a separate
 * flag to the Analyst. contactSupport opens an email to a fixed address, carrying the premium
 * state read from ToggleSettings.
 */
package app.consent2

import android.app.Activity
import app.service.ToggleSettings
import analytics4.Analyst
import app.analytics2.analytics
import app.android.EmailSharer
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import consent.navigation.Analytics
import consent.navigation.ConsentListener
import gdpr.consent.DialogType
import com.google.firebase.Firebase
import support.mail.EmailParams
import support.mail.UserParams

class ConsentApplier(
    private val activity: Activity,
    private val analyst: Analyst,
    private val preferences: ToggleSettings
) : ConsentListener {
    override fun applyConsent(enabled: Boolean) {
        // Only analytics storage is set, to GRANTED or DENIED; no other consent type is put in the
        // map.
        val status = if (enabled) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        Firebase.analytics.setConsent(ConsentBuilder().apply {
            analyticsStorage = status
        }.asMap())
        AppLovinPrivacySettings.setHasUserConsent(enabled, activity)
        if (Analytics.instance.dialogType == DialogType.CCPA) {
            // Do-not-sell is the inverse of consent, so enabled = true gives setDoNotSell(false).
            AppLovinPrivacySettings.setDoNotSell(!enabled, activity)
        }
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        analyst.setConsentGranted(enabled)
    }

    override fun contactSupport() {
        EmailSharer.sendEmail(
            activity = activity,
            emailParams = EmailParams(
                address = SUPPORT_EMAIL,
            ),
            userParams = UserParams(
                isPremium = preferences.isEnabled()
            )
        )
    }

    override fun onCompleted(hasConsent: Boolean) = Unit

    companion object {
        private const val SUPPORT_EMAIL = "support@app.example"
    }
}
