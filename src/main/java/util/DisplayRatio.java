package util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.badlogic.gdx.math.Vector2;

/**
 * The display's size in pixels. Screens compare their own aspect ratio with its ratio, and a
 * banner's size in pixels is scaled by it into the game's screen units.
 */
public final class DisplayRatio {

    private DisplayRatio() {
    }

    public static Vector2 getRatio() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Vector2(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A length in screen units as display pixels: value * displayPixels / screenUnits.
     */
    public static int scaleX(float value, float displayPixels, float screenUnits) {
        return Math.round(value * displayPixels / screenUnits);
    }

    public static int scaleY(float value, float displayPixels, float screenUnits) {
        return Math.round(value * displayPixels / screenUnits);
    }

    /**
     * As scaleX, for a screen whose side pillar of correction units is off the display.
     */
    public static int scaleXCorrected(float value, float displayPixels, float screenUnits, float correction) {
        return scaleX(value, displayPixels, screenUnits - correction);
    }
}
