/*
 * Stores the active subscription in the private activeSubscriptionStorage SharedPreferences file.
 */
package billing5

import android.content.Context
import android.content.SharedPreferences

internal class SharedPrefsSubscriptionStorage(context: Context) : ActiveSubscriptionStorage {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("activeSubscriptionStorage", Context.MODE_PRIVATE)

    override val sku: String?
        get() = preferences.getString("sku", null)

    override val trialEndTime: Long
        get() = preferences.getLong("trialEndTime", 0)

    /**
     * Stores an absolute end time: saving at 1_000 ms with a 5_000 ms trial gives 6_000.
     */
    override fun saveSubscription(sku: String, freeTrialPeriodInMillis: Long) {
        preferences
            .edit()
            .putString("sku", sku)
            .putLong("trialEndTime", System.currentTimeMillis() + freeTrialPeriodInMillis)
            .apply()
    }

    /**
     * Removes every key in the file, so sku reads null and trialEndTime reads 0 again.
     */
    override fun clear() {
        preferences.edit().clear().apply()
    }
}
