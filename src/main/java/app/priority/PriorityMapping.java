package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import transport.EventKey;

import java.util.HashMap;

/**
 * Maps priority values to integers and back.
 */
public final class PriorityMapping {

    /**
     * These two maps must stay exact inverses; each value has to be unique.
     */
    private static SparseArray<EventKey>  valueToPriority  = new SparseArray<>();
    private static HashMap<EventKey, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(EventKey.DEFAULT, 0);
        priorityToValue.put(EventKey.VERY_LOW, 1);
        priorityToValue.put(EventKey.HIGHEST, 2);

        // The reverse map is built from the forward one so they cannot drift apart.
        for (EventKey key: priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(key), key);
        }
    }

    /**
     * Translates a priority to its integer value.
     * @param priority the priority to translate
     * @return the integer value of the priority
     */
    public static int toValue(@NonNull EventKey priority) {
        Integer value = priorityToValue.get(priority);
        if (value == null) {
            // Only the three keys put above are mapped; any other key throws.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return value;
    }


    /**
     * Translates an integer value back to its priority.
     * @param value the integer value of a priority
     * @return the priority for the value
     */
    @NonNull
    public static EventKey fromValue(int value) {
        EventKey priority = valueToPriority.get(value);
        // Only values 0 to 2 exist.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }

        return priority;
    }
}
