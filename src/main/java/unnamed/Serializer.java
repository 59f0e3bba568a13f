package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Writes the player's chords and sets to JSON for PrefsStore, and reads them back.
 */
public class Serializer {
    private final Gson gson = new Gson();

    public String serialize(Object value) {
        return gson.toJson(value);
    }

    public Object deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
