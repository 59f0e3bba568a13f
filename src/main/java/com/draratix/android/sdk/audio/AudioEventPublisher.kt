/*
 * Forwards audio start and end events from the JavaScript engine to SdkContext's audio ad
 * listener. The object registers itself in init. Each call launches a coroutine in the supplied
 * scope and does nothing if no listener is set.
 */
package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.SdkContext
import com.draratix.android.sdk.core.js.JSEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HyprAudioEventPublisher(
    jsEngine: JSEngine,
    scope: CoroutineScope
) : AudioEventPublisher, CoroutineScope by scope {

    init {
        jsEngine.addJavascriptInterface("HYPRAudioEventPublisherNative", this)
    }

    override fun onAudioStart() {
        launch {
            SdkContext.audioAdListener?.onAdAudioStart()
        }
    }

    override fun onAudioEnd() {
        launch {
            SdkContext.audioAdListener?.onAdAudioEnd()
        }
    }
}
