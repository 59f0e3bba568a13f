package guitar.java.google.free;

import com.dradario.guitar.GuitarGame;

/**
 * The free tablet edition's game, attached to its activity.
 */
final class FreeTabletGame extends GuitarGame {
    FreeTabletGame(FreeTabletActivity activity) {
        setActivity(activity);
    }
}
