package consent.navigation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.consent.ConsentAcceptedEvent
import app.consent.ConsentAnalyticsTracker
import app.consent.ConsentAnalyticsTracker.ConsentSource
import app.consent.PrivacySettingsEvent
import app.consent.SettingsSavedEvent
import consent.R
import events.EventTracker
import gdpr.GdprSettings
import gdpr.consent.ConsentEnvironment
import gdpr.consent.ConsentResultFetcher
import gdpr.consent.ConsentTitled
import gdpr.consent.DialogInfo
import gdpr.consent.DialogType
import gdpr.consent.PrivacyItem
import gdpr.consent.PrivacyLinks
import gdpr.consent.PrivacyParams
import gdpr.consent.RegionDialogMap
import navigation.ScreenOrientation
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Consent facade of the app: finds out which consent dialog the user needs (server answer, else the
 * device country), shows it on the current activity, stores the choices, reports them as analytics
 * events and hands them to the registered listeners.
 */
class Analytics private constructor() {

    private val listeners = CopyOnWriteArrayList<ConsentListener>()
    private val consentNavigator = ConsentNavigator()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private var application: Application? = null
    private var screenOrientation = ScreenOrientation.UNSPECIFIED
    private var tracker: ConsentAnalyticsTracker? = null
    private var advertisingIdProvider: ConsentTitled? = null

    @Volatile
    private var dialogInfo: DialogInfo? = null
    private var privacyParams = PrivacyParams(emptyList(), emptyList())
    private var dialogRequested = false

    private val settings: GdprSettings
        get() = GdprSettings(checkNotNull(application) { "Analytics.install was not called" })

    /**
     * The server's answer once it came, else the dialog of the device country.
     */
    val dialogType: DialogType
        get() = dialogInfo?.dialogType ?: RegionDialogMap.getDialogForLocale().dialogType

    /**
     * Keeps the application and follows its activities, so consent screens open on the current one.
     */
    fun install(app: Application, config: ConsentNavigation.Config) {
        application = app
        screenOrientation = ScreenOrientation.fromValue(config.screenOrientation)
        app.registerActivityLifecycleCallbacks(ActivityTracker(consentNavigator))
    }

    /**
     * Sets where consent events go and starts fetching the dialog type in the background.
     */
    internal fun initialize(
        analytics: EventTracker,
        environment: ConsentEnvironment,
        advertisingIdProvider: ConsentTitled
    ) {
        tracker = ConsentAnalyticsTracker(analytics)
        this.advertisingIdProvider = advertisingIdProvider
        executor.execute {
            val info = ConsentResultFetcher().getConsentDialog(environment)
            dialogInfo = info
            application?.let { GdprSettings(it).consentType = info.dialogType }
        }
    }

    /**
     * True when no consent is required here, or the user finished the consent flow allowing
     * analytics.
     */
    fun hasConsentGranted(): Boolean {
        if (!dialogType.actionRequired) return true
        val settings = settings
        return settings.wasConsentFlowCompleted() && settings.isAnalyticsCollectEnabled
    }

    /**
     * Shows the consent dialog once, after the dialog type is known, if the user still has to
     * choose; otherwise the stored choice is handed to the listeners.
     */
    fun showDialog(params: DialogParams) {
        privacyParams = params.privacyParams
        executor.execute {
            val info = dialogInfo ?: RegionDialogMap.getDialogForLocale()
            val needsChoice = info.dialogType.actionRequired && !settings.wasConsentFlowCompleted()
            if (needsChoice) {
                if (!dialogRequested) {
                    dialogRequested = true
                    consentNavigator.showConsentDialog(params, info, R.style.Theme_Al_gdpr_ConsentAppTheme)
                }
            } else {
                notifyListeners(settings.isAdvertisingCollectEnabled, settings.isAnalyticsCollectEnabled)
            }
        }
    }

    /**
     * Opens the privacy settings from the app, with the contact support link.
     */
    fun showSettings() {
        tracker?.track(PrivacySettingsEvent(ConsentSource.SETTINGS))
        consentNavigator.openPrivacySettings(true, R.style.Theme_Al_gdpr_ConsentAppTheme, screenOrientation)
    }

    fun addListener(listener: ConsentListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConsentListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(advertisingEnabled: Boolean, analyticsEnabled: Boolean) {
        val hasConsent = hasConsentGranted()
        listeners.forEach {
            it.applyConsent(advertisingEnabled)
            it.setAnalyticsEnabled(analyticsEnabled)
            it.onCompleted(hasConsent)
        }
    }

    private fun saveChoice(advertisingEnabled: Boolean, analyticsEnabled: Boolean) {
        val settings = settings
        settings.setAdvertisingCollectEnabled(advertisingEnabled)
        settings.setAnalyticsCollectEnabled(analyticsEnabled)
        settings.setConsentFlowCompleted(true)
        notifyListeners(advertisingEnabled, analyticsEnabled)
        consentNavigator.closeConsentDialogs()
    }

    /**
     * Accepting allows advertising, and analytics unless the user keeps it off.
     */
    private fun accept(analyticsEnabled: Boolean = true) {
        val type = dialogType
        executor.execute {
            tracker?.track(ConsentAcceptedEvent(type, advertisingIdProvider?.title.orEmpty()))
        }
        saveChoice(true, analyticsEnabled)
    }

    private fun openWebPage(titleRes: Int, url: String) {
        val title = application?.getString(titleRes).orEmpty()
        consentNavigator.openWebPage(title, url, screenOrientation)
    }

    private object DialogNavigation : ConsentNavigation {
        override fun accept() = instance.accept()

        override fun openTerms(legalInfo: PrivacyLinks) =
            instance.openWebPage(R.string.gdpr_terms, legalInfo.termsOfUseUrl)

        override fun openPrivacy(legalInfo: PrivacyLinks) =
            instance.openWebPage(R.string.gdpr_privacy_policy, legalInfo.privacyPolicyUrl)

        /**
         * Opened from the dialog, so without the contact support link.
         */
        override fun openSettings() {
            instance.tracker?.track(PrivacySettingsEvent(ConsentSource.POPUP))
            instance.consentNavigator.openPrivacySettings(false, R.style.Theme_Al_gdpr_ConsentAppTheme, instance.screenOrientation)
        }
    }

    /**
     * Vendor lists shown in the privacy settings, from the last dialog params.
     */
    class PrivacyDetailsAdapter internal constructor(private val params: PrivacyParams) {
        fun getAdvertisingPurposes(): List<PrivacyItem> = params.advtLinks
        fun getAnalyticsPurposes(): List<PrivacyItem> = params.analyticsLinks
    }

    private class ActivityTracker(private val navigator: ConsentNavigator) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = track(activity)
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) {
            if (activity is FragmentActivity) navigator.clearActivity(activity)
        }

        private fun track(activity: Activity) {
            if (activity is FragmentActivity) navigator.setActivity(activity)
        }
    }

    companion object {
        val instance: Analytics by lazy { Analytics() }

        val navigator: ConsentNavigation = DialogNavigation

        fun getPrivacyDetailsAdapter(): PrivacyDetailsAdapter = PrivacyDetailsAdapter(instance.privacyParams)

        /**
         * Saved from the privacy settings screen; the screen without the contact link is the one
         * opened from the dialog. Under CCPA, sharing data again after opting out of it takes a
         * second step: the data-share confirmation.
         */
        fun onPrivacySettingsSaved(
            dialogType: DialogType,
            fromPopup: Boolean,
            advertisingEnabled: Boolean,
            analyticsEnabled: Boolean
        ) {
            if (dialogType.actionRequired) {
                instance.tracker?.track(SettingsSavedEvent(dialogType, fromPopup, advertisingEnabled, analyticsEnabled))
            }
            val settings = instance.settings
            if (dialogType == DialogType.CCPA && advertisingEnabled && settings.wasConsentFlowCompleted() &&
                !settings.isAdvertisingCollectEnabled
            ) {
                instance.saveChoice(false, analyticsEnabled)
                instance.consentNavigator.openDataShareConfirmation(R.style.Theme_Al_gdpr_ConsentAppTheme, instance.screenOrientation)
            } else {
                instance.saveChoice(advertisingEnabled, analyticsEnabled)
            }
        }

        fun onDataShareConfirmed() = instance.accept(instance.settings.isAnalyticsCollectEnabled)

        fun onContactSupportClicked() {
            instance.listeners.forEach { it.contactSupport() }
        }

        fun openLink(url: String) = instance.consentNavigator.openWebPage(url, url, instance.screenOrientation)
    }
}
