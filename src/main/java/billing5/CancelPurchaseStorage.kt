/*
 * Keeps purchase-cancel state in the private CANCEL_PURCHASE_PREFS SharedPreferences file: a
 * single-cancel flag, a cancel-all flag and the sku to cancel. Writes use apply, so reads in this
 * process see them at once while the disk write finishes later.
 */
package billing5

import android.content.Context
import android.content.SharedPreferences

internal class CancelPurchaseStorage(context: Context) : CancelStorage {

    override var isRestoreNeeded: Boolean
        get() = preferences.getBoolean("NEED_TO_CANCEL_ALL", false)

        set(isNeed) {
        preferences.edit()
            .putBoolean("NEED_TO_CANCEL", isNeed)
            .apply()
    }

    override val cancelKey: String get() {
        // Returns an empty string when no sku was stored, and that non-null default is why the !!
        // holds.
        return preferences.getString("SKU_FOR_CANCEL", "")!!
    }

    override fun clear() {
        preferences.edit()
            .putBoolean("NEED_TO_CANCEL", false)
            .putBoolean("NEED_TO_CANCEL_ALL", false)
            .putString("SKU_FOR_CANCEL", "")
            .apply()
    }

    override val isCancelled: Boolean
        get() = preferences.getBoolean("NEED_TO_CANCEL", false)

    private val preferences: SharedPreferences =
        context.getSharedPreferences("CANCEL_PURCHASE_PREFS", Context.MODE_PRIVATE)

    fun setCancelAllNeeded(isNeed: Boolean) {
        preferences.edit().putBoolean("NEED_TO_CANCEL_ALL", isNeed).apply()
    }

    fun setSkuForCancel(sku: String) {
        preferences.edit().putString("SKU_FOR_CANCEL", sku).apply()
    }

    companion object
}
