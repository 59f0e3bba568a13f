package com.dradario.promo.dialog

import android.content.Context
import com.dradario.guitar.R

/**
 * Asks a user who closes a purchase banner once more whether to buy.
 */
class AskAgainDialog(context: Context) : PromoDialog(context) {
    override val message: CharSequence get() = context.getString(R.string.promo_dialog_offer)
}
