/*
 * Base for resolvers that write a feature's state into an object, with static helpers for enum
 * matching and primitive-type checks.
 */
package com.dradario.custoppromos.features;

import com.dradario.custompromos.annotations.EnumMatcherSpec;
import com.dradario.custompromos.annotations.model.EnumMatcher;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public abstract class FeatureStateResolver {

    public abstract void resolveState(Object tree, UnresolvedFeature source);

    /**
     * The matcher comes from EnumMatcherSpec if present, else from the first constant when the
     * enum implements EnumMatcher. Without one the name must match exactly; with one the first
     * accepted constant wins, and no match throws IllegalArgumentException.
     */
    public static <T extends Enum<T>> T valueOf(Class<T> enumClass, String value) {
        EnumMatcher matcher = null;
        if (enumClass.isAnnotationPresent(EnumMatcherSpec.class)) {
            matcher = enumClass.getAnnotation(EnumMatcherSpec.class).value();
        } else if (EnumMatcher.class.isAssignableFrom(enumClass)) {
            matcher = (EnumMatcher) enumClass.getEnumConstants()[0];
        }
        if (matcher == null) return Enum.valueOf(enumClass, value);
        for (Enum enumEntity : enumClass.getEnumConstants()) {
            if (matcher.check((T) enumEntity, value)) return (T) enumEntity;
        }
        throw new IllegalArgumentException("can't find enum item with name " + value);
    }

    /**
     * True for primitives, their wrappers and String.
     */
    public static boolean isPrimitive(Class clazz) {
        return Primitives.isPrimitive((Type) clazz) || Primitives.isWrapperType(clazz) || clazz == String.class;
    }
}
