package com.dradario.custoppromos.helper;

import rx.Observer;

/**
 * Observer whose completion is ignored
 *
 * @param <T> type of result
 */
public abstract class Callback<T> implements Observer<T> {
    /**
     * Final so subclasses only implement onNext and onError, because completion never needs
     * handling.
     */
    @Override
    final public void onCompleted() {
        // Method intended to be empty.
    }
}
