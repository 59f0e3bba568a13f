/*
 * Builds the Bundle sent with each Firebase event. Null params give a null Bundle. Most events
 * copy their string pairs as they are, while subs_monetization_value is rewritten into a USD
 * currency and a numeric value.
 */
package app.analytics5

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class DefaultBundleMapper : BundleMapper {

    private fun Map<String, String>.mapToBundle() = Bundle().also {
        forEach { entry -> it.putString(entry.key, entry.value) }
    }

    override fun toBundle(event: String, params: Map<String, String>?): Bundle? {
        params ?: return null
        return when (event) {
            "subs_monetization_value" -> {
                // A missing or non-numeric af_revenue, such as "abc", yields 0.0, and the other
                // incoming params are not carried over.
                val revenue = params["af_revenue"]?.toDoubleOrNull() ?: 0.0
                Bundle().apply {
                    putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                    putDouble(FirebaseAnalytics.Param.VALUE, revenue)
                }
            }

            else -> params.mapToBundle()
        }
    }

}
