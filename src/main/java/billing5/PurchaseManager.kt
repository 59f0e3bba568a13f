package billing5

interface PurchaseManager {
    fun clear3(onCleared: Function0<Unit>, onError: Function1<Throwable?, Unit>)
    fun buy(product: Product, purchaseCallback: PurchaseCallback, source: String, params: Map<String?, String?>? = null, runningPurchaseToken: String? = null)
    /**
     * Both callbacks are nullable, and each may receive a null Product.
     */
    fun consume(product: Product, onCleared: Function1<Product?, Unit>?, onError: Function2<Product?, Throwable?, Unit>?)
    fun addConnectionListener(listener: ConnectionListener)
}
