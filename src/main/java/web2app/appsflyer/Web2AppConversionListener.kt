/*
 * Every callback is forwarded to the wrapped listener before anything else runs. On success, the
 * conversion map is turned into a Web2AppData record, and its assignment to the store replaces
 * whatever that store held. The debug flag starts off and only decides whether the two Log.d
 * messages are written.
 */
package web2app.appsflyer

import android.app.Application
import android.util.Log
import app.web2app.Web2AppStore
import com.appsflyer.AppsFlyerConversionListener
import ltv.Web2AppData

/**
 * Passes every AppsFlyer conversion callback on to [listener]. A conversion that carries a
 * web-to-app token is also stored as web-to-app data, which tells the store's data listener.
 */
class Web2AppConversionListener(
    application: Application,
    private val listener: AppsFlyerConversionListener
) : AppsFlyerConversionListener {

    /**
     * One store per listener, built from the application given to the constructor; each stored
     * conversion is written through its data property.
     */
    private val store = Web2AppStore(application)
    private var debugEnabled = false

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        listener.onConversionDataSuccess(conversionData)
        // The wrapped listener has already seen the data, so a null map or a map with no token
        // reaches it but stops here, leaving the store untouched.
        val data = conversionData ?: return
        // A key whose value is null counts as missing. Any other value is stored through toString,
        // so a number 42 would become the text "42"; the three remaining fields fall back to empty
        // strings instead.
        val token = data[KEY_TOKEN]?.toString() ?: return
        store.data = Web2AppData(
            token,
            data[KEY_MEDIA_SOURCE]?.toString().orEmpty(),
            data[KEY_CAMPAIGN]?.toString().orEmpty(),
            data[KEY_STORE_COUNTRY]?.toString().orEmpty()
        )
        if (debugEnabled) {
            // Logs the whole conversion map, including keys that are not stored.
            Log.d(TAG, "web2app data stored from conversion: $data")
        }
    }

    override fun onConversionDataFail(errorMessage: String?) {
        listener.onConversionDataFail(errorMessage)
        if (debugEnabled) {
            Log.d(TAG, "conversion data failed: $errorMessage")
        }
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
        listener.onAppOpenAttribution(attributionData)
    }

    override fun onAttributionFailure(errorMessage: String?) {
        listener.onAttributionFailure(errorMessage)
    }

    private companion object {
        const val TAG = "Web2AppConversion"
        /**
         * Only this key decides whether a conversion is stored; the other three just fill the
         * record.
         */
        const val KEY_TOKEN = "web_ua_token"
        const val KEY_MEDIA_SOURCE = "media_source"
        const val KEY_CAMPAIGN = "campaign"
        const val KEY_STORE_COUNTRY = "store_country"
    }
}
