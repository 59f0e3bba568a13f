package util;

/**
 * Null-safe string checks used across the game code.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null and for the empty string; blank text such as " " is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when both are null or both hold the same characters.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return a.toString().contentEquals(b);
    }
}
