package com.dradario.guitar.ui.screens.core;

import com.dradario.guitar.GameListener;

/**
 * A UI screen of the game listener: showing another screen makes it the listener's current one.
 */
public abstract class UiScreen {
    protected final GameListener gameListener;

    protected UiScreen(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public abstract ScreenType getType();

    public void showScreen(UiScreen screen) {
        gameListener.setCurrentScreen(screen);
    }
}
