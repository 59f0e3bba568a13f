/*
 * Feeds ProductCache one subscription listing with two offers and checks that findProduct looks
 * offers up by their position.
 */
package billing4

import com.android.billingclient.api.StandInStoreAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductCacheTest {

    @Test
    fun eachOfferIsAProductWhoseTrialIntroAndRegularPhasesArePicked() {
        val sku = "guitar.premium.yearly.3dt2"
        // Offer 0 has three phases: free for P3D, 1.99 for P1M and 29.99 for P1Y. Offer 1 has only
        // the P1Y phase at 29.99.
        val details = StandInStoreAccess.subscription(
            sku,
            listOf(0L to "P3D", 1_990_000L to "P1M", 29_990_000L to "P1Y"),
            listOf(29_990_000L to "P1Y")
        )
        val cache = ProductCache()
        cache.updateProductDetails(listOf(details))

        val trialOffer = cache.findProduct(sku, 0)!!
        assertTrue(trialOffer.hasFreeTrial)
        assertEquals(3, trialOffer.freeTrialPeriod!!.days)
        assertEquals("$1.99", trialOffer.introductoryPrice)
        assertEquals("$29.99", trialOffer.price)
        assertEquals(29.99f, trialOffer.priceAmount, 0.001f)

        val plainOffer = cache.findProduct(sku, 1)!!
        assertFalse(plainOffer.hasFreeTrial)
        assertNull(plainOffer.introductoryPrice)
        // The listing has two offers, so index 2 gives null.
        assertNull(cache.findProduct(sku, 2))
    }
}
