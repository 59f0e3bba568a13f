/*
 * Base for readers whose value is a nested JSON object: read fetches the object under the key, and
 * subclasses convert it in readValue.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractJsonReader<T> implements JsonValueReader<T> {

    @Override
    public T read(JSONObject json, String key) throws JSONException {
        JSONObject jsonObject = json.getJSONObject(key);
        return readValue(jsonObject);
    }

    public abstract T readValue(JSONObject jsonObject) throws JSONException;

}
