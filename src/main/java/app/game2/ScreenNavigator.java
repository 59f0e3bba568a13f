/*
 * Keeps a back stack of screen types and turns open and back requests into screen swaps on the
 * GameScreen. The stack starts with SPLASH, which the constructor shows at once without animation.
 * openScreenAnimated moves a type to the top, so each type appears at most once, and goBackWith
 * pops the top and shows what lies under it. Both requests defer the actual swap with
 * Gdx.app.postRunnable, while the transition event fires right away. fadeToScreen picks the fade
 * actions, and swapScreen asks the factory for the screen and hands it to the game.
 */
package app.game2;

import screens.BaseScreen.ScreenType;
import app.promo4.TrackableEvent;
import app.screen.StageScreen;
import app.service.Settings2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import guitar.GuitarType;

import screen.ScreenFactory;

public class ScreenNavigator {
    private final GameScreen game;
    private final Settings2 settings;
    private final ScreenFactory screenFactory;
    /**
     * Set by each openScreenAnimated call and reused by goBackWith, so a back step animates when
     * the last opened screen did.
     */
    private boolean animateNext;
    private Array<ScreenType> screenStack = new Array<>(8);

    ScreenNavigator(GameScreen game, Settings2 settings, ScreenFactory screenFactory) {
        if (game == null) {
            throw new IllegalArgumentException("game can not be null");
        } else if (settings == null) {
            throw new IllegalArgumentException("settings can not be null");
        } else if (screenFactory == null) {
            throw new IllegalArgumentException("screenFactory can not be null");
        } else {
            this.game = game;
            this.settings = settings;
            this.screenFactory = screenFactory;
            ScreenType initialScreen = ScreenType.SPLASH;
            this.screenStack.add(initialScreen);
            // Called directly, not posted, so the splash screen is set while GameScreen.onCreated
            // is still running.
            this.fadeToScreen(initialScreen, false);
        }
    }

    // No transition event around the preloader, splash and more-apps screens
    private boolean needsOverlay(ScreenType from, ScreenType to) {
        return ScreenType.PRELOADER != to && ScreenType.SPLASH != from && ScreenType.SPLASH != to && ScreenType.MORE_APPS != from && ScreenType.MORE_APPS != to;
    }

    private void applyScreen(ScreenType screenType) { this.fadeToScreen(screenType, this.animateNext); }

    private void showScreen(ScreenType screenType, boolean animated) { this.fadeToScreen(screenType, animated); }

    private void showTransition(ScreenType fromScreen, ScreenType toScreen) {
        if (this.needsOverlay(fromScreen, toScreen)) {
            this.game.showAd(TrackableEvent.OnScreenTransition.obtain());
        }
    }

    private void swapScreen(ScreenType toScreen, Action screenHideAction, Action screenShowAction) {
        if (toScreen != null) {
            // A null type, or a null screen from the factory, leaves the current screen in place.
            StageScreen newScreen = this.screenFactory.createScreen(toScreen);
            if (newScreen != null) {
                // Both actions must be present to animate; otherwise the screen is swapped
                // instantly.
                if (screenHideAction != null && screenShowAction != null) {
                    this.game.transitionTo(newScreen, screenHideAction, screenShowAction);
                } else {
                    this.game.setScreen(newScreen);
                }

            }
        }
    }

    private void fadeToScreen(ScreenType screen, boolean animated) {
        SequenceAction variant = null;
        if (animated) {
            // The new stage is made fully transparent at once, then fades in over 0.15 s; with the
            // 0.15 s hide on the old stage, an animated change takes about 0.3 s.
            Action variant2 = Actions.sequence(Actions.fadeOut(0.0F), Actions.fadeIn(0.15F));
            variant = (SequenceAction)variant2;
        }

        Action variant3 = animated ? Actions.fadeOut(0.15F) : null;
        this.swapScreen(screen, variant3, variant);
    }

    public void goBack() { this.goBackWith(this.settings.getGuitarType()); }

    public void goBackWith(GuitarType guitarType) {
        ScreenType closedScreen = this.screenStack.pop();
        ScreenType screenToGo;
        // Example: with the stack [SPLASH, MAIN_MENU, CHOOSE_GUITAR], closing CHOOSE_GUITAR with
        // the guitar type already in settings shows MAIN_MENU, while a different type goes to
        // PRELOADER, which is not pushed. An emptied stack falls back to MAIN_MENU.
        if (ScreenType.CHOOSE_GUITAR == closedScreen && guitarType != this.settings.getGuitarType()) {
            screenToGo = ScreenType.PRELOADER;
        } else if (this.screenStack.size > 0) {
            screenToGo = this.screenStack.peek();
        } else {
            screenToGo = ScreenType.MAIN_MENU;
        }

        final ScreenType screen = screenToGo;
        StageScreen currentScreen = this.game.getCurrentScreen();
        if (currentScreen != null) {
            // Input on the closing screen is turned off because the swap only happens on a later
            // frame.
            currentScreen.getStage().getRoot().setTouchable(Touchable.disabled);
        }

        ScreenNavigator navigator = this;
        Gdx.app.postRunnable(() -> navigator.applyScreen(screen));
        // The event uses the closed screen and the target computed above, before the posted swap
        // has run.
        this.showTransition(closedScreen, screenToGo);
    }

    public void openScreen(ScreenType screen) { this.openScreenAnimated(screen, false); }

    public void openScreenAnimated(ScreenType screen, boolean animated) {
        this.animateNext = animated;
        // Removing an existing entry first keeps each type on the stack once. Example: from
        // [SPLASH, MAIN_MENU, CHOOSE_GUITAR], opening MAIN_MENU gives [SPLASH, CHOOSE_GUITAR,
        // MAIN_MENU], with CHOOSE_GUITAR as the screen to hide.
        if (this.screenStack.contains(screen, false)) {
            this.screenStack.removeValue(screen, false);
        }

        // With an empty stack the hidden screen counts as SPLASH, which suppresses the transition
        // event in needsOverlay.
        ScreenType screenToHide = this.screenStack.size > 0 ? this.screenStack.peek() : ScreenType.SPLASH;
        this.screenStack.add(screen);
        final ScreenType nextScreen = screen;
        final boolean nextAnimated = animated;
        ScreenNavigator navigator = this;
        Gdx.app.postRunnable(() -> navigator.showScreen(nextScreen, nextAnimated));
        this.showTransition(screenToHide, screen);
    }
}
