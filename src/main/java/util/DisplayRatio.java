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
}
