package com.dradario.guitar;

import com.badlogic.gdx.ApplicationListener;
import com.dradario.guitar.ui.screens.core.UiScreen;

/**
 * The application that the activity's game view runs: it hands the libGDX life cycle on to the game
 * and keeps the UI screen that is shown.
 */
public class GameListener implements ApplicationListener {
    private final GuitarGame game;
    private UiScreen currentScreen;

    public GameListener(GuitarGame game) {
        this.game = game;
    }

    public GuitarGame getGame() {
        return game;
    }

    public UiScreen getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(UiScreen screen) {
        currentScreen = screen;
    }

    @Override
    public void create() {
        game.create();
    }

    @Override
    public void resize(int width, int height) {
        game.resize(width, height);
    }

    @Override
    public void render() {
        game.render();
    }

    @Override
    public void pause() {
        game.pause();
    }

    @Override
    public void resume() {
        game.resume();
    }

    @Override
    public void dispose() {
        game.dispose();
    }
}
