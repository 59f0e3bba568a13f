/*
 * Declares a billing contract: product lookup by sku, callback-based reinitialization and
 * purchase, Observable streams for readiness and loading, and disconnect.
 */
package billing3

import billing5.Product
import io.reactivex.Observable

interface BillingService {
    fun getProduct(sku: String): Product?
    fun reinitialize(
        onReInitSuccess: () -> Unit,
        onError: (Throwable) -> Unit,
        showProgress: Boolean
    )

    fun purchase(sku: String, source: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun observeReady(): Observable<Boolean>
    fun observeLoading(): Observable<Boolean>
    fun disconnect()
}
