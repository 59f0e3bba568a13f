/*
 * Binds one JSON object to the resolver that maps it. fromJson starts a parse, and the resolver
 * calls back into resolveField and resolveFieldFrom to read individual values, so the context is
 * passed along the whole parse.
 */
package app.features;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonValueReader;
import result.Result;

public final class ParseContext {
    private JSONObject json;
    private JsonResolver resolver;

    ParseContext(JSONObject json, JsonResolver resolver) {
        this.json = json;
        this.resolver = resolver;
    }

    public <T> T fromJson(Class<T> cls) {
        try {
            T instance = null;

            // A request for Map.class returns parseObject's raw map. Any other class needs a
            // no-arg constructor of any visibility, is created reflectively, and is then populated
            // in place.
            if (cls == Map.class) {
                instance = (T)resolver.parseObject(json, this);
            } else {
                Constructor<T> meta = cls.getDeclaredConstructor();
                meta.setAccessible(true);
                instance = meta.newInstance();
                resolver.populateObject(instance, this);
            }

            return instance;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Invalid data class. Can't find constructor without params");
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid data class. Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Invalid data class. Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Invalid data class. " + e.getMessage());
        }
    }

    <T> Result.Value<T> resolveField(String key, JsonValueReader<T> reader) {
        // Reads from the root json held by this context.
        return resolveFieldFrom(key, reader, json);
    }

    <T> Result.Value<T> resolveFieldFrom(String key, JsonValueReader<T> reader, JSONObject json) {
        // Only JSONException is turned into a failure Result; any other exception thrown by the
        // reader propagates.
        T value = null;
        try {
            value = reader.read(json, key);
        } catch (JSONException e) {
            return Result.Value.failure(e);
        }
        return Result.Value.success(value);
    }
}
