package unsubscribe

import com.dradario.guitar.unsubscribe.UnsubscribedNotificationData
import presenter.Presenter

/**
 * Declares the presenter actions for the unsubscribe screen: purchase click with optional tap
 * logging, push data handling and dismissal.
 */
interface UnsubscribeContract: Presenter<UnsubscribeView> {
    fun onUnsubscribeClick(logClick: Boolean)
    fun handleNotificationData(data: UnsubscribedNotificationData)
    fun dismiss()
}
