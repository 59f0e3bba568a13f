package moreapps.ui

import com.dradario.moreapps.model.entity.AppModel

/**
 * The More Apps screen as its presenter drives it.
 */
interface MoreAppsView {

    fun hideLoading()

    fun showApps(apps: List<AppModel>)

    fun showAppAt(index: Int)

    fun openAppAt(index: Int)

    fun setTitle(title: String)

    fun startPurchase(productId: String)

    fun showEmpty()
}
