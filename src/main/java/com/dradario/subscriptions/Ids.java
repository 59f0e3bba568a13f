/*
 * Repeats the app's R.id values as constants of this package, so the subscription screens' code
 * reads its view ids from here. Each field equals its R.id namesake, and the private constructor
 * keeps the class from being built.
 */
package com.dradario.subscriptions;

import com.dradario.guitar.R;

/**
 * View ids of the subscription screens.
 */
public final class Ids {
    public static final int wv_content = R.id.wv_content;
    public static final int tv_info = R.id.tv_info;
    public static final int tv_songs_available = R.id.tv_songs_available;
    public static final int tv_instruments_unlocked = R.id.tv_instruments_unlocked;
    public static final int tv_no_ads = R.id.tv_no_ads;
    public static final int scv_free = R.id.scv_free;
    public static final int scv_one_month = R.id.scv_one_month;
    public static final int scv_one_year = R.id.scv_one_year;
    public static final int scv_unlimited = R.id.scv_unlimited;
    public static final int iv_background = R.id.iv_background;
    public static final int iv_crown = R.id.iv_crown;
    public static final int tv_discount = R.id.tv_discount;
    public static final int tv_price = R.id.tv_price;

    private Ids() {
    }
}
