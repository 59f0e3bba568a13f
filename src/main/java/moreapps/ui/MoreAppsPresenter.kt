package moreapps.ui

/**
 * Input and lifecycle of the More Apps screen.
 */
interface MoreAppsPresenter {

    fun attachView(view: MoreAppsView)

    fun attachViewOnResume(view: MoreAppsView)

    fun onItemClick(index: Int)

    fun onItemViewed(index: Int)

    /**
     * Handles the back key; true when it was consumed.
     */
    fun canShowApps(): Boolean

    fun detachView()

    fun onPurchase(sku: String)
}
