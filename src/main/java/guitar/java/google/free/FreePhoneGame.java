package guitar.java.google.free;

import com.dradario.guitar.GuitarGame;

/**
 * The free phone edition's game, attached to its activity.
 */
final class FreePhoneGame extends GuitarGame {
    FreePhoneGame(FreePhoneActivity activity) {
        setActivity(activity);
    }
}
