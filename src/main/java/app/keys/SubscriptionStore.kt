/*
 * Stores three purchase flags in their own SharedPreferences file and exposes them through the
 * ToggleSettings interface. Each flag is a property delegated to PreferenceDelegate under a
 * separate key with a default of false, so values persist across restarts. The interface methods
 * do not map onto the flags by name: isEnabled reads both purchase flags, isLocked reads the
 * fake-subscription flag, and each setter writes exactly one flag.
 */
package app.keys

import android.app.Application
import app.prefs2.PreferenceDelegate
import app.prefs2.PreferencesEditor
import app.prefs2.SharedPreferencesEditor
import app.service.ToggleSettings

class SubscriptionStore(application: Application) : ToggleSettings {
    private val preferences: PreferencesEditor =
        SharedPreferencesEditor(application, FILENAME_APP_PREFERENCES)
    var isInAppPurchased: Boolean by PreferenceDelegate(preferences, KEY_IN_APP_PURCHASED, false, true)
        private set
    private var isFakeSubscriptionUnlocked: Boolean by PreferenceDelegate(preferences, KEY_FAKE_SUBSCRIPTION, false, false)
    var isSellaTorPurchased: Boolean by PreferenceDelegate(preferences, KEY_MULTI_SUBSCRIPTION, false, true)
        private set

    /**
     * True if either purchase flag is set, so setEnabled(false) alone leaves isEnabled true while
     * isSellaTorPurchased is still set.
     */
    override fun isEnabled(): Boolean = isInAppPurchased || isSellaTorPurchased
    override fun isLocked(): Boolean = isFakeSubscriptionUnlocked

    /**
     * run returns the Unit of the assignment, which matches the interface's setter return type;
     * the three setters write the in-app, fake-subscription and SellaTor flags respectively.
     */
    override fun setEnabled(enabled: Boolean) = run { isInAppPurchased = enabled }
    override fun setVisible(visible: Boolean) = run { isFakeSubscriptionUnlocked = visible }
    override fun setLocked(locked: Boolean) = run { isSellaTorPurchased = locked }


    private companion object {
        private const val FILENAME_APP_PREFERENCES = "subscriptions_preferences"
        private const val KEY_IN_APP_PURCHASED = "inapp_purchased"
        private const val KEY_FAKE_SUBSCRIPTION = "fake_subscription_unlocked"
        private const val KEY_MULTI_SUBSCRIPTION = "multi_subscription"
    }
}
