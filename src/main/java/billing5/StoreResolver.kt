/*
 * Joins product storage and purchasing with product queries, consumption and connection listeners
 * in one store contract.
 */
package billing5

interface StoreResolver : ProductStorage, PurchaseManager {
    fun queryProducts(productList: List<Product>, purchaseCallback: PurchaseCallback, onInitSuccess: () -> Unit, onInitError: (Throwable) -> Unit)
    /**
     * Both callbacks are nullable.
     */
    fun consume(product: Product, onCleared: ((Product) -> Unit?)?, onError: ((Product, Throwable) -> Unit?)?)
    fun addConnectionListener(listener: ConnectionListener)
}
