/*
 * Reports whether every Java reflection member behind a Kotlin callable has its accessible flag
 * set, returning false at the first one that does not.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKCallableImpl

fun KCallable<*>.isAccessible(): Boolean {
    return when (this) {
        is KMutableProperty -> {
            // Mutable properties must be matched before the plain KProperty branch, because they
            // also match it and would then skip the setter check.
            if (javaField?.isAccessible == false) return false
            if (javaGetter?.isAccessible == false) return false
            if (javaSetter?.isAccessible == false) return false
            true
        }
        is KProperty -> {
            if (javaField?.isAccessible == false) return false
            if (javaGetter?.isAccessible == false) return false
            true
        }
        is KProperty.Getter -> {
            // The accessor branches come before KFunction because getters and setters are
            // functions too. A missing backing field or method counts as accessible.
            if (property.javaField?.isAccessible == false) return false
            if (javaMethod?.isAccessible == false) return false
            true
        }
        is KMutableProperty.Setter<*> -> {
            if (property.javaField?.isAccessible == false) return false
            if (javaMethod?.isAccessible == false) return false
            true
        }
        is KFunction -> {
            // For functions, the plain method, the member behind defaultCaller and the constructor
            // are each checked, and any that is absent is skipped.
            if (javaMethod?.isAccessible == false) return false
            (asKCallableImpl()?.defaultCaller?.member as? AccessibleObject)?.isAccessible?.let { if (!it) return false }
            if (javaConstructor?.isAccessible == false) return false
            true
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${javaClass})")
    }
}
