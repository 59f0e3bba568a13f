/*
 * Static helpers that derive sizes from BaseGame's screen dimensions and tell the pre-game screens
 * apart from the rest.
 */
package billing2;

import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import app.base2.BaseGame;

public class ScreenHelper {

    /**
     * One seventh of the screen height; 720 gives about 102.86.
     */
    public static float getUnitSize() {
        return BaseGame.screenHeight / 7f;
    }

    public static float getHalfScreenWidth() {
        return BaseGame.screenWidth / 2f;
    }

    public static boolean isInGame(BaseScreen currentScreen) {
        final ScreenType type = currentScreen.getScreenType();
        // Only the four listed pre-game types give false; every other type counts as in game.
        if (ScreenType.CHOOSE_GUITAR == type) {
            return false;
        } else if (ScreenType.SPLASH == type) {
            return false;
        } else if (ScreenType.PRELOADER == type) {
            return false;
        } else if (ScreenType.MAIN_MENU == type) {
            return false;
        } else {
            return true;
        }
    }

}
