/*
 * Receives Firebase Cloud Messaging messages and hands each one to a PushMessageHandler built from
 * this service.
 */
package com.dradario.analytics.common.subsstatepushes.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.push.PushMessageHandler

internal class SubsAnalyticsFcmService : FirebaseMessagingService() {

    /**
     * Created lazily on the first message, so the handler is given the service only after it is
     * constructed.
     */
    private val helper: PushMessageHandler by lazy {
        PushMessageHandler(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        helper.handleRemoteMessage(remoteMessage)
    }

    /**
     * New tokens are only passed on to the base implementation.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
