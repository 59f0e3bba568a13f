package com.dradario.promo;

import app.base.BaseObserver;

/**
 * Takes only the values: an error (a feature the config lacks, a config that did not load) ends
 * the stream quietly.
 */
public abstract class SimpleSubscriber extends BaseObserver<Object> {

    @Override
    public void onError(Throwable e) {
    }
}
