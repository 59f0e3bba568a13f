/*
 * Fills the non-static, non-final, non-transient fields of a feature object from its JSON source
 * by reflection, picking a parser by each field's type and caching parsers by class in a map
 * supplied from outside. Each field's key is its name or a non-empty FieldAlias, and numeric
 * IndexField fields are skipped. Parsers for arrays, primitive-like types, enums and other classes
 * are built on first request. Other classes are built through a no-argument constructor with the
 * same field rules applied to them, so nested objects resolve recursively. OptionalField fields
 * keep their value when parsing fails.
 */
package com.dradario.custoppromos.features;

import com.dradario.custompromos.annotations.FieldAlias;
import com.dradario.custompromos.annotations.IndexField;
import com.dradario.custompromos.annotations.OptionalField;
import com.dradario.custoppromos.features.parsers.CustomParser;
import com.dradario.custoppromos.features.parsers.Parser;
import com.dradario.custoppromos.features.parsers.ParserUtils;
import com.dradario.custoppromos.features.selectors.SelectorUtils;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.Functional.Optional;
import com.google.a.a.a.a.a.a_2;
import com.google.gson.internal.Primitives;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnnotatedStateResolver extends FeatureStateResolver {

    private static final String TAG = "AnnotatedStateResolver";

    private Map<Class, Parser> mParsers;
    Logger mLogger;

    public AnnotatedStateResolver(Map<Class, Parser> parsers,
                                  Logger logger) {
        mParsers = parsers;
        mLogger = logger;
    }

    @Override
    public void resolveState(Object instance, UnresolvedFeature source) {
        // Only fields declared on the instance's own class are visited; inherited fields are left
        // untouched.
        for (Field field : getModifiedFields(instance)) {
            if (isIndexField(field)) continue;
            String keyName = getName(field);
            Class fieldParser = field.getType();
            if (fieldParser.equals(List.class)) {
                ParameterizedType pT = (ParameterizedType) (field.getGenericType());
                Class arrayArg = (Class) pT.getActualTypeArguments()[0];
                // registers a parser for the list item type
                getParserFor(arrayArg);
            }
            field.setAccessible(true);
            Optional value = source.get(keyName, getParserFor(fieldParser));
            // Any RuntimeException from reading the value or setting the field is rethrown unless
            // the field is OptionalField, in which case the field keeps its current value and the
            // loop moves on.
            try {
                field.set(instance, value.get());
            } catch (IllegalAccessException e) {
                a_2.a(e);
                // An access failure is logged and skipped for optional and required fields alike.
                mLogger.e(TAG, "can't set field : " + field.getName() + " " + e.getMessage());
            } catch (RuntimeException exception) {
                if (!isOptional(field)) throw exception;
            }
        }
    }

    static boolean isOptional(Field field) {
        return field.isAnnotationPresent(OptionalField.class);
    }

    /**
     * Uses getDeclaredFields, so superclass fields are excluded, then drops transient, final and
     * static ones: for fields static TAG, final id, transient cache and int count, only count is
     * returned.
     */
    public static List<Field> getModifiedFields(Object instance) {
        Class<?> clazz = instance.getClass();
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            boolean isTransient = Modifier.isTransient(modifiers);
            boolean isFinal = Modifier.isFinal(modifiers);
            boolean isStatic = Modifier.isStatic(modifiers);
            if (isTransient || isFinal || isStatic) continue;
            fields.add(field);
        }
        return fields;
    }

    public static <T> List<Field> getIndexFields(T instance) {
        List<Field> result = new ArrayList<>();
        for (Field field : getModifiedFields(instance)) {
            if (!isIndexField(field)) continue;
            result.add(field);
        }
        return result;
    }

    /**
     * True only for IndexField fields whose type, once wrapped, is a Number: int and Long qualify,
     * while String, boolean and char pass isPrimitive but fail here.
     */
    public static boolean isIndexField(Field field) {
        Class<?> fieldType = field.getType();
        if (!field.isAnnotationPresent(IndexField.class)) return false;
        if (!isPrimitive(fieldType)) return false;
        if (fieldType.isPrimitive()) fieldType = Primitives.wrap(fieldType);
        return Number.class.isAssignableFrom(fieldType);
    }

    /**
     * Each class gets one parser, stored in the shared map so other resolvers using that map reuse
     * it. A custom parser looks up its field parsers only when it runs, so a self-referencing
     * class does not recurse here; an array parser fetches its element parser at once.
     */
    final <T> Parser<T> getParserFor(Class<T> clazz) {
        if (!mParsers.containsKey(clazz)) {
            mParsers.put(clazz, createParser(clazz));
        }
        return mParsers.get(clazz);
    }

    @SuppressWarnings("unchecked")
    private <I, T, O extends Parser<I>> O createParser(Class<I> clazz) {
        if (clazz.isArray()) {
            return (O) generateArrayParser((Class) clazz);
        }
        if (isPrimitive(clazz)) {
            return (O) ParserUtils.primitiveParser(clazz);
        }
        if (clazz.isEnum()) {
            return (O) generateEnumParser((Class<Enum>) clazz);
        }
        return (O) generateCustomParser(clazz);
    }

    /**
     * Reads the value at key as a string and maps it through valueOf; a missing key throws
     * JSONException and a name no constant matches throws IllegalArgumentException.
     */
    private static Parser<Enum> generateEnumParser(final Class<Enum> clazz) {
        return new Parser<Enum>() {
            @Override
            public final Enum call(JSONObject source, String key) throws JSONException {
                String stringValue = source.getString(key);
                return valueOf((Class) clazz, stringValue);
            }
        };
    }

    /**
     * The element parser depends on the component type: primitive-like elements use a primitive
     * selector, enums the enum array parser, and other classes a selector over that class's custom
     * parser, which for Rule[] is created and cached now.
     */
    private <T> Parser<T[]> generateArrayParser(final Class<T[]> clazz) {
        final Class<?> arrayTypeClass = clazz.getComponentType();
        final Parser<?> arrayParser = isPrimitive(arrayTypeClass)
                ? ParserUtils.customArrayParser(SelectorUtils.primitiveSelector(arrayTypeClass))
                : arrayTypeClass.isEnum() ? ParserUtils.enumArrayParser(arrayTypeClass) : ParserUtils.customArrayParser(SelectorUtils.customSelectorFor((CustomParser) getParserFor(arrayTypeClass)));
        return new Parser<T[]>() {
            @Override
            public T[] call(JSONObject source, String key) throws JSONException {
                // The element parser's result is treated as a List and copied into a new array of
                // the component type, sized to the list, so the array's runtime type is Rule[]
                // rather than Object[].
                List<?> result = (List<?>) arrayParser.call(source, key);
                T[] resultArray = (T[]) Array.newInstance(arrayTypeClass, result.size());
                return result.toArray(resultArray);
            }
        };
    }

    private <T> CustomParser<T> generateCustomParser(final Class<T> clazz) {
        return new CustomParser<T>() {
            @Override
            public T instantiate(JSONObject source) throws JSONException {
                T entity = null;
                try {
                    // Each call builds a fresh entity through the no-argument constructor and
                    // fills it from the same JSON object, keyed by getName.
                    entity = instantiateWithDefault(clazz);
                    for (Field field : getModifiedFields(entity)) {
                        if (isIndexField(field)) continue;
                        field.setAccessible(true);
                        Parser<?> parser = getParserFor(field.getType());
                        try {
                            field.set(entity, parser.call(source, getName(field)));
                        } catch (JSONException jsonException) {
                            // A JSONException on an OptionalField leaves the constructor's default
                            // in place; on any other field it aborts the whole entity.
                            if (!isOptional(field)) throw jsonException;
                        }
                    }
                } catch (FeatureInstantiationException e) {
                    mLogger.e(TAG, e);
                    // Construction and access failures are logged and rethrown as JSONException
                    // with the original as cause, so callers handle one exception type.
                    throw (JSONException) new JSONException(e.getMessage()).initCause(e);
                } catch (IllegalAccessException e) {
                    mLogger.e(TAG, e);
                    throw (JSONException) new JSONException(e.getMessage()).initCause(e);
                }
                return entity;
            }
        };
    }

    /**
     * Needs a no-argument constructor declared on the class itself; it may be private because
     * access is forced. Each reflective failure becomes a FeatureInstantiationException, and when
     * the constructor itself throws, only its message is kept.
     */
    final <T> T instantiateWithDefault(Class<T> clazz) throws FeatureInstantiationException {
        T result = null;
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            result = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new FeatureInstantiationException("Can't find constructor");
        } catch (IllegalAccessException e) {
            throw new FeatureInstantiationException("Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new FeatureInstantiationException("Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new FeatureInstantiationException(e.getMessage());
        }
        return result;
    }

    static String getName(Field field) {
        Annotation[] annotations = field.getDeclaredAnnotations();
        String keyName = field.getName();
        for (Annotation annotation : annotations) {
            if (FieldAlias.class.isAssignableFrom(annotation.getClass())) {
                String aliasName = ((FieldAlias) annotation).value();
                keyName = "".equals(aliasName) ? keyName : aliasName;
                break;
            }
        }
        return keyName;
    }
}
