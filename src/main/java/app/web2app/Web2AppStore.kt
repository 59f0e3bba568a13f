/*
 * Stores web2app attribution in a private SharedPreferences file named "web2app" and reports it to
 * a single listener. Reading data rebuilds a Web2AppData from the stored strings only when a token
 * exists, and missing fields become empty strings. Writing data stores all four values and
 * notifies the listener. The store registers itself for preference changes in init, so a changed
 * token also triggers a notification. Per-SKU revenue floats live in the same file under their SKU
 * keys.
 */
package app.web2app

import android.content.Context
import android.content.SharedPreferences
import ltv.Web2AppData
import ltv.Web2AppManager

class Web2AppStore(context: Context) : Web2AppManager, SharedPreferences.OnSharedPreferenceChangeListener {

    private var listener: Web2AppManager.Web2AppDataListener? = null

    private val prefs = context.getSharedPreferences("web2app", Context.MODE_PRIVATE)

    override var data: Web2AppData?
        get() {
        // Without a stored token the result is null, even if the other fields are present.
        val id = appId ?: return null
        val mediaSource = prefs.getString("mediaSource", null) ?: ""
        val campaign = prefs.getString("campaign", null) ?: ""
        val storeCountry = prefs.getString("storeCountry", null) ?: ""
        return Web2AppData(
                id,
                mediaSource,
                campaign,
                storeCountry
        )
    }

        set(value) {
        // Assigning null is ignored, and the stored values remain.
        value ?: return
        prefs.edit()
                .putString("web2appToken", value.token)
                .putString("mediaSource", value.mediaSource)
                .putString("campaign", value.campaign)
                .putString("storeCountry", value.storeCountry)
                .apply()
        // apply() also fires onSharedPreferenceChanged when the token changes, so the listener may
        // receive the same data twice.
        listener?.onData(value)
    }

    override val appId: String? get() {
        return prefs.getString("web2appToken", null)
    }

    override fun setRevenueMap(revenueMap: Map<String, Float>) {
        val editor = prefs.edit()
        for ((key, value) in revenueMap) {
            editor.putFloat(key, value)
        }
        editor.apply()
    }

    override fun setDataListener(listener: Web2AppManager.Web2AppDataListener) {
        // A new listener replaces any earlier one, and it receives the current data at once if a
        // token is stored.
        this.listener = listener
        data?.let {
            listener.onData(it)
        }
    }

    override fun getRevenue(sku: String): Float? {
        val revenue = prefs.getFloat(sku, -1f)
        // -1f is used as the "absent" marker, so a revenue actually stored as -1f also reads back
        // as null.
        return if (revenue == -1f) null else revenue
    }

    override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?
    ) {
        when (key) {
            "web2appToken" -> {
                data?.let { listener?.onData(it) }
            }
            else -> {
                // ignore
            }
        }
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(this)
    }
}
