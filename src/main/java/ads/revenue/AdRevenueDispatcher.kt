/*
 * Forwards each ad revenue event it receives to every registered listener, in the order the
 * listeners were added.
 */
package ads.revenue

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class AdRevenueDispatcher : MaxAdRevenueListener {

    private val listeners = arrayListOf<MaxAdRevenueListener>()

    fun addListener(listener: MaxAdRevenueListener) {
        listeners.add(listener)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        listeners.forEach { it.onAdRevenuePaid(ad) }
    }

}
