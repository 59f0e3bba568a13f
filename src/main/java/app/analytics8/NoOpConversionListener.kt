/*
 * Implements every AppsFlyer conversion callback with an empty body; because the class is open,
 * subclasses override only the callbacks they need.
 */
package app.analytics8

import com.appsflyer.AppsFlyerConversionListener

open class NoOpConversionListener : AppsFlyerConversionListener {
    override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
    }

    override fun onAttributionFailure(errorMessage: String?) {
    }

    override fun onConversionDataFail(errorMessage: String?) {
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
    }
}
