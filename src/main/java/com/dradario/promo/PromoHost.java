package com.dradario.promo;

/**
 * A screen that hosts promos: an activity of the app, over which the promo screens of custom
 * promos open.
 */
public interface PromoHost {
}
