package com.dradario.guitar.ads;

import com.dradario.guitar.GuitarGame;

/**
 * The game whose screens the ads manager's ads are shown over.
 */
public class AdsProvider {
    private final GuitarGame game;

    public AdsProvider(GuitarGame game) {
        this.game = game;
    }
}
