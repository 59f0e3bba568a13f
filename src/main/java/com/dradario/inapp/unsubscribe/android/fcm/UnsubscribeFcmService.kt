/*
 * Passes every incoming Firebase Cloud Messaging message to PushEventRouter. A new token is only
 * handed to the base class.
 */
package com.dradario.inapp.unsubscribe.android.fcm

import app.push2.PushEventRouter
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class UnsubscribeFcmService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PushEventRouter.handleRemoteMessage(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
