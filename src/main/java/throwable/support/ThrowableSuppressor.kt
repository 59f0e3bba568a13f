/*
 * Attaches suppressed exceptions through Throwable methods that are looked up by reflection once,
 * when ThrowableMethods is first used. Subclasses can override addSuppressed or getRandom.
 */
package throwable.support

import java.lang.reflect.Method

open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found no addSuppressed, the null method means the call is skipped and
        // nothing is attached.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getRandom(): kotlin.random.Random = kotlin.random.Random.Default

    // Throwable's suppression methods, resolved once by reflection
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find { method -> method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java }
            getSuppressedMethod = methods.find { method -> method.name == "getSuppressed" }
        }
    }
}
