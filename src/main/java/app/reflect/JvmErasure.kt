/*
 * Computes the JVM erasure class of a Kotlin type or classifier. A class maps to itself, and a
 * type parameter erases through its upper bounds, recursively.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

internal fun KClassifier.jvmErasure(): KClass<*> =
    when (this) {
        is KClass<*> -> this
        is KTypeParameter -> {
            val upperBounds = upperBounds
            // Prefer the first bound that is a class, not an interface or an annotation.
            val firstClassBound = upperBounds.firstOrNull { type ->
                val declarationDescriptor = (type as KTypeImpl).type.constructor.declarationDescriptor
                // Only class descriptors qualify here, so a bound that is another type parameter
                // or an interface is passed over. For T : Comparable<T>, Number the result is
                // Number, and for T : Comparable<T> alone it is Comparable.
                when {
                    declarationDescriptor is ClassDescriptor ->
                        declarationDescriptor.kind != ClassKind.INTERFACE &&
                                declarationDescriptor.kind != ClassKind.ANNOTATION_CLASS
                    else -> false
                }
            }

            // Otherwise fall back to the first bound, or Any when there is none.
            (firstClassBound ?: upperBounds.firstOrNull())?.jvmErasure() ?: Any::class
        }
        else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
    }

/**
 * Throws when the type has no classifier instead of falling back to Any.
 */
internal fun KType.jvmErasure(): KClass<*> =
    classifier?.jvmErasure() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
