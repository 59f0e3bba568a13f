package com.dradario.guitar.screens;

import com.dradario.engine.screens.GameScreen;

/**
 * A screen of the guitar game over which the activity shows its ads.
 */
public abstract class GuitarScreen extends GameScreen {

    /**
     * Called on the screen shown before the activity's ads cover it.
     */
    public abstract void prepareForAds();
}
