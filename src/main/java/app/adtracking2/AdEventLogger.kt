/*
 * Sits in front of another AdEventCallback so callbacks can be chained; each override logs first
 * and forwards after, so a line is written even if the wrapped callback then throws.
 */
package app.adtracking2

import android.util.Log
import app.adtracking.AdEventCallback
import billing5.Product

/**
 * Writes each in-app purchase event to the log, then hands it on unchanged.
 */
class AdEventLogger(private val callback: AdEventCallback) : AdEventCallback {

    /**
     * Builds one debug line from the event text, the product's sku, the source and the extra
     * params; a null params map prints as null.
     */
    private fun log(event: String, iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        Log.d(TAG, "$event ${iaProduct.sku} source=$source params=$extraParams")
    }

    override fun onInitialized() {
        Log.d(TAG, "initialized")
        callback.onInitialized()
    }

    override fun onLoaded(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        log("loaded", iaProduct, source, extraParams)
        callback.onLoaded(iaProduct, source, extraParams)
    }

    override fun onShown(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        log("shown", iaProduct, source, extraParams)
        callback.onShown(iaProduct, source, extraParams)
    }

    /**
     * The fail reason goes into the event text, so reason R gives a line starting "load failed
     * (R)", and it still reaches the wrapped callback as its own argument.
     */
    override fun onLoadFailed(iaProduct: Product, source: String, failReason: String, extraParams: Map<String, String>?) {
        log("load failed ($failReason)", iaProduct, source, extraParams)
        callback.onLoadFailed(iaProduct, source, failReason, extraParams)
    }

    override fun onClicked(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        log("clicked", iaProduct, source, extraParams)
        callback.onClicked(iaProduct, source, extraParams)
    }

    override fun onClosed(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        log("closed", iaProduct, source, extraParams)
        callback.onClosed(iaProduct, source, extraParams)
    }

    override fun onRewarded(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        log("rewarded", iaProduct, source, extraParams)
        callback.onRewarded(iaProduct, source, extraParams)
    }

    /**
     * TAG is the Logcat tag of every line written here.
     */
    private companion object {
        const val TAG = "AdEventLogger"
    }
}
