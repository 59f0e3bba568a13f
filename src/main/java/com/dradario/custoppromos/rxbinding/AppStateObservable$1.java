/*
 * Teardown run on unsubscribe: it stops the monitor, which removes its lifecycle, memory and
 * screen listeners, and then clears the observer.
 */
package com.dradario.custoppromos.rxbinding;

import rx.functions.Action0;

class AppStateObservable$1 implements Action0 {
    final AppStateObservable appStateObservable;

    AppStateObservable$1(AppStateObservable appstateobservable) {
        super();
        appStateObservable = appstateobservable;
    }

    @Override
    public void call() {
        appStateObservable.mMonitor.stop();
        appStateObservable.mMonitor.setObserver(null);
    }
}
