package com.dradario.subscriptions.ui

/**
 * The look of a subscription screen: its layout, which holds the views named in Ids.
 */
interface SubscriptionsUi {
    val layout: Int
}
