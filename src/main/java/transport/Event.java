/*
 * AutoValue value type that pairs a payload with a priority and an optional code; both factories
 * leave the code null and pick DEFAULT or HIGHEST priority.
 */
package transport;

import com.google.auto.value.AutoValue;
import javax.annotation.Nullable;

@AutoValue
public abstract class Event<T> {

    @Nullable
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract EventKey getPriority();

    public static <T> Event<T> ofDefault(T payload) {
        return new AutoValue_Event<>(null, payload, EventKey.DEFAULT);
    }

    public static <T> Event<T> ofHighest(T payload) {
        return new AutoValue_Event<>(null, payload, EventKey.HIGHEST);
    }

}
