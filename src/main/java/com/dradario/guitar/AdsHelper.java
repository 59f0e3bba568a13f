package com.dradario.guitar;

/**
 * The ads helper of an ad-supported guitar screen.
 */
public class AdsHelper extends AdsHelperBase {
    private final FreeGuitarActivity activity;

    public AdsHelper(FreeGuitarActivity activity) {
        this.activity = activity;
    }
}
