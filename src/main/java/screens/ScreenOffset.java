package screens;

/**
 * The world width that the viewport of the screen shown last leaves off the screen at the sides
 * (its pillar); screens keep their content inside the rest.
 */
public final class ScreenOffset {

    private static float correctionX;

    private ScreenOffset() {
    }

    public static float getCorrectionX() {
        return correctionX;
    }

    public static void setCorrectionX(float correction) {
        correctionX = correction;
    }
}
