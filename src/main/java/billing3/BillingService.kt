package billing3

import billing5.Product
import reactive.ValueStream

interface BillingService {
    /**
     * Nullable, so callers must handle a sku with no product.
     */
    fun getProduct(sku: String): Product?
    fun reinitialize(
        onReInitSuccess: () -> Unit,
        onError: (Throwable) -> Unit,
        showProgress: Boolean
    )

    /**
     * The outcome arrives only through the callbacks.
     */
    fun purchase(sku: String, source: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun observeReady(): ValueStream<Boolean>
    fun observeLoading(): ValueStream<Boolean>
    fun disconnect()
}
