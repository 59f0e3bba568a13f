package com.dradario.promo.dialog

import android.content.Context
import com.dradario.guitar.R

/**
 * The subscription offer made again to a user who has not bought yet.
 */
class EvdaNoDialog(context: Context) : PromoDialog(context) {
    override val message: CharSequence get() = context.getString(R.string.promo_dialog_offer)
}
