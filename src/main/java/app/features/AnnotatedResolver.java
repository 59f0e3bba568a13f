/*
 * Maps JSON onto plain Java objects by reflection, and also turns JSON objects into plain maps.
 * State fields are non-static, non-final, non-transient fields marked with FieldName, including
 * those inherited from superclasses. Each one is filled by a reader for its declared class, and
 * those readers are built lazily by createResolver and cached in the shared resolvers map.
 * populateObject fills a top-level instance through ParseContext, while parseObject, parseValue
 * and parseArray recurse to build maps and lists. Fields marked Numeric with a number type are
 * skipped on both paths and reported by getNumberFields, and fields marked Exposed may fail to
 * read without aborting the parse.
 */
package app.features;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.annotations.Exposed;
import app.annotations.FieldName;
import annotations.Numeric;
import app.json.AbstractJsonReader;
import app.json.JsonReaders;
import app.json.JsonValueReader;
import app.json2.JsonArrayReader;
import app.json2.JsonArrayReaders;
import logging.Logger2;
import result.Result;
import types.PrimitiveTypes;

public class AnnotatedResolver extends JsonResolver {
    /**
     * Reader cache keyed by target class; the constructor keeps the caller's map itself, and
     * getResolver adds to it as new classes are met, so each class's reader is built once.
     */
    private Map<Class, JsonValueReader> resolvers;
    private Logger2 logger;

    public AnnotatedResolver(Map<Class, JsonValueReader> resolvers, Logger2 logger) {
        this.resolvers = resolvers;
        this.logger = logger;
    }

    /**
     * Objects become maps and arrays become lists; any other value is read back from json under
     * fieldName with the reader chosen from its runtime class, and the Result is unwrapped with
     * getOrThrow.
     */
    private Object parseValue(ParseContext context, String fieldName, JSONObject json, Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return parseObject((JSONObject)value, context);
        } else if (value instanceof JSONArray) {
            return parseArray((JSONArray)value, context);
        }
        JsonValueReader resolver = resolverFor(value);
        Result.Value result = context.resolveFieldFrom(fieldName, resolver, json);
        return result.getOrThrow();
    }

    private static boolean isStateAnnotated(Field field) {
        return field.isAnnotationPresent(FieldName.class);
    }

    /**
     * Kinds are tested in order: arrays, then simple types, then enums, then exactly Map.class;
     * anything else, including List, gets the reflective object reader. The casts to O are
     * unchecked.
     */
    private <I, T, O extends JsonValueReader<I>> O createResolver(Class<I> type) {
        if (type.isArray()) {
            return (O)createArrayResolver((Class) type);
        } else if (isSimpleType(type)) {
            return (O)JsonReaders.readerFor(type);
        } else if (type.isEnum()) {
            return (O)createEnumResolver((Class<Enum>) type);
        } else if (type == Map.class) {
            return (O)createMapResolver();
        }
        return (O)createObjectResolver(type);
    }

    /**
     * Reads the array as a List with a list reader picked from the component type, then copies it
     * out. For example, String[] uses the simple element reader, while an array of a data class
     * wraps that class's cached reader, which must be an AbstractJsonReader.
     */
    private <T> JsonValueReader<T[]> createArrayResolver(Class<T[]> cls) {
        final Class<?> componentType = cls.getComponentType();
        JsonValueReader reader = null;
        if (isSimpleType(componentType)) {
            reader = JsonReaders.objectListReader(JsonArrayReaders.readerFor(componentType));
        } else if (componentType.isEnum()) {
            reader = JsonReaders.classListReader(componentType);
        } else {
            AbstractJsonReader valueResolver = (AbstractJsonReader) getResolver(componentType);
            JsonArrayReader abstractJsonReader = JsonArrayReaders.objectReader(valueResolver);
            reader = JsonReaders.objectListReader(abstractJsonReader);
        }
        final JsonValueReader finalReader = reader;

        return new JsonValueReader<T[]>() {
            @Override
            public T[] read(JSONObject json, String name) throws JSONException {
                List list = (List)finalReader.read(json, name);
                // Passing a presized array created for componentType makes toArray return an array
                // of that element type, not Object[].
                return (T[]) list.toArray((T[]) Array.newInstance(componentType, list.size()));
            }
        };
    }

    /**
     * Reader for nested data classes: it creates an instance with the no-arg constructor and fills
     * each state field under its annotated name. Each field uses the cached reader for its type,
     * so nested classes recurse at read time rather than when the reader is built.
     */
    private <T> AbstractJsonReader<T> createObjectResolver(final Class<T> cls) {
        return new AbstractJsonReader<T>() {
            @Override
            public T readValue(JSONObject json) throws JSONException {
                T instance = null;

                try {
                    instance = newInstance(cls);
                    for (Field field : getAllStateFields(instance)) {
                        // Numeric fields stay at their default here; getNumberFields is how
                        // callers locate them.
                        if (isNumericField(field)) {
                            continue;
                        }
                        field.setAccessible(true);
                        JsonValueReader fieldReaders = getResolver(field.getType());
                        try {
                            Object fieldValue = fieldReaders.read(json, getAnnotatedName(field));
                            field.set(instance, fieldValue);
                        } catch (JSONException e) {
                            if(!isOptionalField(field)) {
                                throw e;
                            }
                        }
                    }
                } catch (ResolveException e) {
                    AnnotatedResolver.this.logger.logException("AnnotatedStateResolver", e);
                } catch (IllegalAccessException e) {
                    AnnotatedResolver.this.logger.logException("AnnotatedStateResolver", e);
                }

                return instance;
            }
        };
    }

    /**
     * Reads a string under name and maps it to a constant through findEnumConstant's matching
     * rules.
     */
    private static JsonValueReader<Enum> createEnumResolver(final Class<Enum> enumType) {
        return new JsonValueReader<Enum>() {
            @Override
            public Enum read(JSONObject json, String name) throws JSONException {
                String value = json.getString(name);
                return findEnumConstant(enumType, value);
            }
        };
    }

    /**
     * Copies each entry of the nested object as its raw org.json value; nested objects and arrays
     * inside it are not converted.
     */
    private JsonValueReader<Map<String, Object>> createMapResolver() {
        return new JsonValueReader<Map<String, Object>>() {
            @Override
            public Map read(JSONObject json, String name) throws JSONException {
                Map<String, Object> map = new HashMap<String, Object>();
                JSONObject object = json.getJSONObject(name);
                Iterator<String> keys = object.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.get(key));
                }
                return map;
            }
        };
    }

    /**
     * Returns exactly the state fields that isNumericField accepts, in getAllStateFields order;
     * these are the ones both fill paths leave untouched.
     */
    public static <T> List<Field> getNumberFields(T object) {
        List<Field> numerics = new ArrayList<Field>();
        for (Field field : getAllStateFields(object)) {
            if(isNumericField(field)) {
                numerics.add(field);
            }
        }
        return numerics;
    }

    /**
     * Looks only at the class's own declared fields; a field counts as state only if it has
     * FieldName and is neither transient, final nor static.
     */
    private static List<Field> getDeclaredStateFields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            boolean isTransient = Modifier.isTransient(modifiers);
            boolean isFinal = Modifier.isFinal(modifiers);
            boolean isStatic = Modifier.isStatic(modifiers);
            boolean isAnnotated = isStateAnnotated(field);
            if (!isTransient && !isFinal && !isStatic && isAnnotated) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Walks every superclass up to Object and appends each one's state fields after the subclass's
     * own. Fields with the same name in different classes are all kept.
     */
    public static List<Field> getAllStateFields(Object object) {
        Class<?> cls = object.getClass();
        List<Field> fields = new ArrayList<Field>(getDeclaredStateFields(cls));
        while (cls.getSuperclass() != null) {
            cls = cls.getSuperclass();
            fields.addAll(getDeclaredStateFields(cls));
        }
        return fields;
    }

    /**
     * An empty annotation value throws IllegalStateException, and a field without FieldName throws
     * IllegalArgumentException, so callers pass only state fields.
     */
    private static String getAnnotatedName(Field field) {
        String name = null;
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            Class<? extends Annotation> annotationType = annotation.getClass();
            if (FieldName.class.isAssignableFrom(annotationType)) {
                FieldName stateField = (FieldName)annotation;
                name = stateField.value();
                if ("".equals(name)) {
                    throw new IllegalStateException("Can't get field name from annotation");
                }
                return name;
            }
        }
        throw new IllegalArgumentException("parsing field without annotation");
    }

    /**
     * Builds and stores the reader on the first request for a class, and returns the cached one
     * after that.
     */
    private <T> JsonValueReader<T> getResolver(Class<T> cls) {
        if (!resolvers.containsKey(cls)) {
            resolvers.put(cls, createResolver(cls));
        }
        return resolvers.get(cls);
    }

    /**
     * Picks the reader from the runtime class of a scalar JSON value; a value of any other class
     * falls through to the Map reader.
     */
    private JsonValueReader resolverFor(Object value) {
        if (value instanceof Integer) {
            return getResolver(Integer.class);
        } else if (value instanceof Long) {
            return getResolver(Long.class);
        } else if (value instanceof Float) {
            return getResolver(Float.class);
        } else if (value instanceof Double) {
            return getResolver(Double.class);
        } else if (value instanceof Boolean) {
            return getResolver(Boolean.class);
        } else if (value instanceof String) {
            return getResolver(String.class);
        } else {
            return getResolver(Map.class);
        }
    }

    /**
     * Accepts a no-arg constructor of any visibility. Each reflective failure becomes a
     * ResolveException, and a constructor that throws passes its message through.
     */
    private <T> T newInstance(Class<T> cls) throws ResolveException {
        try {
            Constructor<T> meta = cls.getDeclaredConstructor();
            meta.setAccessible(true);
            return meta.newInstance();
        } catch (NoSuchMethodException e) {
            throw new ResolveException("Can't find constructor");
        } catch (IllegalAccessException e) {
            throw new ResolveException("Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new ResolveException("Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new ResolveException(e.getMessage());
        }
    }

    /**
     * For example, a Numeric int boxes to Integer and qualifies, while a Numeric boolean or String
     * does not; fields without Numeric never qualify.
     */
    private static boolean isNumericField(Field field) {
        Class cls = field.getType();
        if (!field.isAnnotationPresent(Numeric.class)) {
            return false;
        }
        if (!isSimpleType(cls)) {
            return false;
        }
        Class wrapper = cls.isPrimitive() ? PrimitiveTypes.wrap(cls) : cls;
        return Number.class.isAssignableFrom(wrapper);
    }

    /**
     * Exposed marks fields whose failed read is tolerated instead of aborting the parse.
     */
    private static boolean isOptionalField(Field field) {
        return field.isAnnotationPresent(Exposed.class);
    }

    /**
     * Only elements that are JSON objects are converted, through parseObject; nested arrays and
     * scalars are added as their raw org.json values.
     */
    private List<Object> parseArray(JSONArray jsonArray, ParseContext context) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                Map<String, Object> object = parseObject((JSONObject)value, context);
                list.add(object);
            } else {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Converts each key through parseValue. A JSONException stops the loop and prints its stack
     * trace, and the entries read so far are still returned.
     */
    @Override
    public Map<String, Object> parseObject(JSONObject object, ParseContext context) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Iterator<String> keys = object.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                Object value = parseValue(context, key, object, object.get(key));
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads each non-numeric state field under its annotated name from the context's root json,
     * using the reader for the field's declared class, and sets the unwrapped value on the field.
     */
    @Override
    public void populateObject(Object object, ParseContext context) {
        for (Field field : getAllStateFields(object)) {
            if (isNumericField(field)) {
                continue;
            }
            String name = getAnnotatedName(field);
            Class cls = field.getType();
            // The field itself is still read with the reader for List.class. The element type
            // comes from the generic signature and must be a plain class for the cast to Class.
            if (cls == List.class) {
                // registers a reader for the list's element type
                ParameterizedType pt = (ParameterizedType) field.getGenericType();
                Class actualType = (Class)pt.getActualTypeArguments()[0];
                getResolver(actualType);
            }
            field.setAccessible(true);
            // resolveField always reads from the context's top-level json, so names are looked up
            // there and not in nested objects.
            Result.Value result = context.resolveField(name, getResolver(cls));
            try {
                field.set(object, result.getOrThrow());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                logger.e("AnnotatedStateResolver", "can't set field : " + field.getName() + " " + e.getMessage());
            } catch (RuntimeException e) {
                if(!isOptionalField(field)) {
                    throw e;
                }
            }
        }
    }
}
