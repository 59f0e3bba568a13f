package guitar;

/**
 * Which hand strums. The screens mirror their layouts for LEFT_HANDED.
 */
public enum Handedness {
    RIGHT_HANDED("right"),
    LEFT_HANDED("left");

    private final String name;

    Handedness(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Handedness opposite(Handedness handedness) {
        return handedness == LEFT_HANDED ? RIGHT_HANDED : LEFT_HANDED;
    }

    /**
     * Unknown or missing names give RIGHT_HANDED.
     */
    public static Handedness fromName(String name) {
        return LEFT_HANDED.name.equals(name) ? LEFT_HANDED : RIGHT_HANDED;
    }
}
