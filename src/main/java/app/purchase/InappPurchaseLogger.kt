/*
 * Wraps another AdEventCallback and forwards every callback unchanged except onRewarded, which
 * first adds Firebase identifiers to the extra parameters. At construction it asks Firebase
 * Messaging for the device token and Firebase Analytics for the app instance id. Both arrive
 * asynchronously and are stored only on success. Until each one arrives, onRewarded leaves out
 * that key.
 */
package app.purchase

import android.content.Context
import app.adtracking.AdEventCallback
import billing5.Product
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

class InappPurchaseLogger(
        context: Context,
        private val baseInappPurchaseLogger: AdEventCallback
) : AdEventCallback {

    /**
     * Both stay null if the lookup fails or has not finished yet.
     */
    private var appInstanceId: String? = null
    private var fcmToken: String? = null

    init {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                fcmToken = it.result
            }
        }

        FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener {
            if (it.isSuccessful) {
                appInstanceId = it.result
            }
        }
    }

    /**
     * With id abc and params {a=1}, returns {a=1, firebase_app_instance_id=abc}; with null params,
     * a map holding only the id; with no id, the input unchanged, even when it is null.
     */
    private fun withAppInstanceId(extraParams: Map<String, String>?): Map<String, String>? {
        val id = appInstanceId ?: return extraParams
        return (extraParams ?: emptyMap()) + mapOf("firebase_app_instance_id" to id)
    }

    private fun withFcmToken(extraParams: Map<String, String>?): Map<String, String>? {
        val token = fcmToken ?: return extraParams
        return (extraParams ?: emptyMap()) + mapOf("firebase_device_token" to token)
    }

    override fun onInitialized() {
        baseInappPurchaseLogger.onInitialized()
    }

    override fun onLoaded(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.onLoaded(iaProduct, source, extraParams)
    }

    override fun onShown(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.onShown(iaProduct, source, extraParams)
    }

    override fun onLoadFailed(iaProduct: Product, source: String, failReason: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.onLoadFailed(iaProduct, source, failReason, extraParams)
    }

    override fun onClicked(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.onClicked(iaProduct, source, extraParams)
    }

    override fun onClosed(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        baseInappPurchaseLogger.onClosed(iaProduct, source, extraParams)
    }

    override fun onRewarded(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        // The token is added first, then the instance id; with both known and null extras, the
        // result holds exactly the two Firebase keys.
        val params = withAppInstanceId(withFcmToken(extraParams))
        baseInappPurchaseLogger.onRewarded(iaProduct, source, params)
    }

}
