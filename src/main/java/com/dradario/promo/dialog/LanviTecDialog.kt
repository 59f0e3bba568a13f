package com.dradario.promo.dialog

import android.content.Context
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.promo.lanvitec.LanviTecApp
import ui2.openViewUri

/**
 * The goodbye pop-up of the purchase banners: it offers another app of the maker, and yes opens
 * that app's store page.
 */
class LanviTecDialog(context: Context) : PromoDialog(context) {

    private val promotedApp: LanviTecApp =
        LanviTecApp.values.first { it.packageName != context.packageName }

    override val message: CharSequence
        get() = context.getString(R.string.promo_dialog_lanvitec, promotedApp.name)

    override val positiveText: CharSequence get() = context.getString(R.string.promo_dialog_lanvitec_yes)

    override val negativeText: CharSequence get() = context.getString(R.string.promo_dialog_lanvitec_no)

    override fun onPositiveClicked() {
        ownerActivity?.openViewUri("market://details?id=${promotedApp.packageName}")
    }

    /**
     * Counts a click on the goodbye banner's offer.
     */
    fun sendLanviTecPopupByeBannerClicks() {
        (context.applicationContext as? RealGuitarApplication)?.analyst
            ?.logEvent("lanvitec_popup_bye_banner_clicks", mapOf("app" to promotedApp.packageName))
    }
}
