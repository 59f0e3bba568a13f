package com.dradario.subscriptions.presenter

/**
 * The transition is where the screen was opened from; it goes with the analytics and purchases.
 */
interface SubscriptionsPresenter {
    fun setTransition(transition: String?)
    fun attachView(view: SubscriptionView)
    fun detachView()
    fun onSubscriptionClicked(index: Int)
    fun onCloseClicked()
    fun onTermsClicked(url: String)
}
