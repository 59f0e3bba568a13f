/*
 * Wraps a subject in an observer that forwards values and errors but drops completion, so the
 * subject stays open after the wrapped source completes.
 */
package com.dradario.custoppromos.utils;

import rx.subjects.Subject;
import rx.Observer;

public class RxUtils {

    private RxUtils() {
    }

    public static <T> Observer<T> withoutCompletion(final Subject<T, T> subject) {
        return new Observer<T>() {
            @Override
            public final void onError(final Throwable e) {
                subject.onError(e);
            }

            @Override
            public final void onCompleted() {
                // don't forward the onComplete event
            }

            @Override
            public final void onNext(final T value) {
                subject.onNext(value);
            }
        };
    }
}
