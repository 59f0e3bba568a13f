package com.dradario.custoppromos.rxbinding;

import rx.android.MainThreadSubscription;

/**
 * Unregisters the listener on unsubscribe. MainThreadSubscription runs onUnsubscribe on the main
 * thread.
 */
class ActivityObservable$1 extends MainThreadSubscription {

	final ActivityObservable activityObservable;

	ActivityObservable$1(ActivityObservable activityobservable) {
		super();
		activityObservable = activityobservable;
	}

	@Override
	protected void onUnsubscribe() {
		activityObservable.mApplication.unregisterActivityLifecycleCallbacks(activityObservable.mListener);
	}
}
