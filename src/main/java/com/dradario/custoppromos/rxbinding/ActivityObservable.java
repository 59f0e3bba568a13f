/*
 * Exposes an Application's activity lifecycle as an Observable of ActivityState. Each subscribe
 * builds a new listener, registers it and attaches a subscription that unregisters it. mListener
 * holds only the newest listener, so the teardown keeps its own copy taken at subscribe time.
 */
package com.dradario.custoppromos.rxbinding;

import android.app.Application;

import rx.Observable;
import rx.Subscriber;

public class ActivityObservable implements Observable.OnSubscribe<ActivityState> {

	private static final String TAG = "ActivityObservable";

	ActivityObservable$Listener mListener;
	Application mApplication;

	public ActivityObservable(Application application) {
		mApplication = application;
	}

	public static Observable<ActivityState> create(Application application) {
		return Observable.create(new ActivityObservable(application));
	}

	@Override
	public void call(final Subscriber<? super ActivityState> subscriber) {
		mListener = new ActivityObservable$Listener(this, subscriber);
		mApplication.registerActivityLifecycleCallbacks(mListener);

		subscriber.add(new ActivityObservable$1(this));
	}

}
