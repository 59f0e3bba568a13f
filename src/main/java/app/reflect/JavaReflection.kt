/*
 * Maps Kotlin reflection objects to their underlying Java members and types through kotlin-reflect
 * internals. Each yields null when the internal implementation or the matching member kind is
 * absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl
import kotlin.reflect.javaType as stdlibJavaType

/**
 * Returns the caller's member only when it is a constructor, so for an ordinary function this is
 * null.
 */
@Suppress("UNCHECKED_CAST")
val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() = when (val member = asKCallableImpl()?.caller?.member) {
        is Constructor<*> -> member as Constructor<T>
        else -> null
    }

val KProperty<*>.javaField: Field?
    get() = asKPropertyImpl()?.javaField

val KProperty<*>.javaGetter: Method? get() = getter.javaMethod

val KFunction<*>.javaMethod: Method?
    get() = when (val member = asKCallableImpl()?.caller?.member) {
        is Method -> member
        else -> null
    }

val KMutableProperty<*>.javaSetter: Method? get() = setter.javaMethod

/**
 * Casts to KTypeImpl, so other KType implementations throw. If that type's Java type is null, the
 * standard library conversion is used instead.
 */
@OptIn(ExperimentalStdlibApi::class)
val KType.javaType: Type
    get() = (this as KTypeImpl).javaType ?: stdlibJavaType
