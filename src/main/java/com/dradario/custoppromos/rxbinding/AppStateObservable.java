/*
 * Exposes foreground and background transitions as a shared Observable. Through share(), all
 * subscribers ride one upstream subscription and one monitor. The first subscriber becomes the
 * observer and starts the monitor. When the last one unsubscribes, the teardown stops the monitor
 * and clears the observer. A later subscriber starts it again.
 */
package com.dradario.custoppromos.rxbinding;

import android.app.Application;

import com.dradario.custoppromos.AppState;
import com.dradario.custoppromos.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class AppStateObservable implements Observable.OnSubscribe<AppState> {

	private static final String TAG = "AppStateObservable";

	AppStateObservable$AppStateMonitor mMonitor;

	private AppStateObservable(Application application, Logger logger) {
		mMonitor = new AppStateObservable$AppStateMonitor(this, application, logger);
	}

	public static Observable<AppState> ownImpl(Application application, Logger logger) {
		return Observable.create(new AppStateObservable(application, logger)).share();
	}

	@Override
	public void call(final Subscriber<? super AppState> subscriber) {
		mMonitor.setObserver(subscriber);
		mMonitor.start();
		subscriber.add(Subscriptions.create(new AppStateObservable$1(this)));
	}
}
