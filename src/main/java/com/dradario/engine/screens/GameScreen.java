package com.dradario.engine.screens;

import com.badlogic.gdx.ScreenAdapter;

/**
 * A screen of the older libGDX games.
 */
public abstract class GameScreen extends ScreenAdapter {
}
