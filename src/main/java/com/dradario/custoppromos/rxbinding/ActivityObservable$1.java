package com.dradario.custoppromos.rxbinding;

import rx.android.MainThreadSubscription;

/**
 * Unregisters the listener on unsubscribe. MainThreadSubscription runs onUnsubscribe on the main
 * thread.
 */
class ActivityObservable$1 extends MainThreadSubscription {

	final ActivityObservable activityObservable;
	// The listener of this subscription, taken before a later subscribe replaces mListener.
	final ActivityObservable$Listener listener;

	ActivityObservable$1(ActivityObservable activityobservable) {
		super();
		activityObservable = activityobservable;
		listener = activityobservable.mListener;
	}

	@Override
	protected void onUnsubscribe() {
		activityObservable.mApplication.unregisterActivityLifecycleCallbacks(listener);
	}
}
