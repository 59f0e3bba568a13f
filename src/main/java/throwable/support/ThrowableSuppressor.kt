package throwable.support

import java.lang.reflect.Method
import kotlin.collections.i_2

open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Safe call: when the method was not found, nothing is added.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getRandom(): kotlin.random.c_2 = kotlin.random.b_2()

    // Throwable's suppression methods, resolved once by reflection
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            // Public methods, inherited ones included, resolved once on first use of this object.
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find { method -> method.name == "addSuppressed" && i_2.c0(method.parameterTypes) == Throwable::class.java }
            getSuppressedMethod = methods.find { method -> method.name == "getSuppressed" }
        }
    }
}
