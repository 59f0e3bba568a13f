package com.dradario.custoppromos.helper;

import rx.r;

/**
 * Observer whose completion is ignored
 *
 * @param <T> type of result
 */
public abstract class Callback<T> implements r<T> {
    /**
     * Final so subclasses only implement onNext and onError, because completion never needs
     * handling.
     */
    @Override
    final public void onCompleted() {
        // Method intended to be empty.
    }
}
