package com.dradario.guitar.subscriptions

import android.content.Context
import com.dradario.guitar.R
import com.dradario.subscriptions.Params

/**
 * The look of the app's subscription screens: the default drawables, an orange trial card, and
 * the app's terms of service behind the terms link.
 */
object SubscriptionsUiParams {
    private const val TRIAL_CARD_COLOR = "#FFFF9800"

    fun create(context: Context): Params =
        Params(0, 0, 0, 0, 0, 0, TRIAL_CARD_COLOR, context.getString(R.string.terms_of_service_url), "", 0)
}
