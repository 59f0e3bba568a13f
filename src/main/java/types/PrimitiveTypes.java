package types;

import java.util.HashMap;
import java.util.Map;

/**
 * The eight primitive types and their wrapper classes.
 */
public final class PrimitiveTypes {

    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
    }

    private PrimitiveTypes() {
    }

    public static boolean isPrimitive(Class<?> cls) {
        return WRAPPERS.containsKey(cls);
    }

    public static boolean isWrapper(Class<?> cls) {
        return WRAPPERS.containsValue(cls);
    }

    /**
     * The wrapper of a primitive type; any other class is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> wrap(Class<T> cls) {
        Class<?> wrapper = WRAPPERS.get(cls);
        return wrapper != null ? (Class<T>) wrapper : cls;
    }
}
