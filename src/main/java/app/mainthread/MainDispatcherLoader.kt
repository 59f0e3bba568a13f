/*
 * Builds the main-thread dispatcher on an asynchronous handler for the main looper, or yields null
 * if building it throws. On API 28 and up the handler comes from the public async factory. Below
 * that it comes from a hidden constructor found by reflection, with a plain handler as fallback.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@JvmField
val mainDispatcher: MainDispatcherBase? = runCatching {
    HandlerDispatcher(Looper.getMainLooper().createHandler(async = true))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun Looper.createHandler(async: Boolean): Handler {
    return when {
        !async -> Handler(this)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, this) as Handler
        else -> try {
            // Only NoSuchMethodException is caught here; other reflection failures propagate, and
            // the runCatching around the dispatcher turns them into a null dispatcher.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            ).newInstance(this, null, true)
        } catch (e: NoSuchMethodException) {
            // The hidden async constructor is unavailable; fall back to a plain handler.
            Handler(this)
        }
    }
}
