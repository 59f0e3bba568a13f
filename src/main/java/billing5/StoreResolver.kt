package billing5

/**
 * queryProducts takes a purchase-notification callback plus init completion handlers.
 */
interface StoreResolver : ProductStorage, PurchaseManager {
    fun queryProducts(productsList: List<Product>, purchaseNotificationCallback: PurchaseCallback, onInited: Function0<Unit>, onError: Function1<Throwable?, Unit>)
}
