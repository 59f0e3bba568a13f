/*
 * Forwards an application's activity lifecycle callbacks to one Rx subscriber as ActivityState
 * events, each pairing the activity with one of four states. Created, resumed, paused and
 * destroyed callbacks each emit an event, while started, stopped and save-instance-state callbacks
 * emit nothing. ActivityObservable registers the listener, and onUnsubscribe removes it from that
 * same application's callback list.
 */
package com.dradario.custoppromos.rxbinding;

import android.app.Activity;
import android.os.Bundle;

import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class ActivityObservable$Listener extends MainThreadSubscription
        implements android.app.Application.ActivityLifecycleCallbacks {

	private Subscriber<? super ActivityState> mSubscriber;
	final ActivityObservable activityObservable;

	public ActivityObservable$Listener(ActivityObservable observable, Subscriber subscriber) {
		super();
		activityObservable = observable;
		mSubscriber = subscriber;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		// Each callback checks for a subscriber before emitting, so a listener built with a null
		// subscriber stays registered but sends nothing.
		if (mSubscriber != null) {
			mSubscriber.onNext(new ActivityState(activity, ActivityState.State.CREATED));
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		if (mSubscriber != null) {
			mSubscriber.onNext(new ActivityState(activity, ActivityState.State.DESTROYED));
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		if (mSubscriber != null) {
			mSubscriber.onNext(new ActivityState(activity, ActivityState.State.PAUSED));
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		if (mSubscriber != null) {
			mSubscriber.onNext(new ActivityState(activity, ActivityState.State.RESUMED));
		}
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	@Override
	public final void onActivityStarted(Activity activity) {}

	@Override
	public final void onActivityStopped(Activity activity) {}

	@Override
	protected final void onUnsubscribe() {
		activityObservable.mApplication.unregisterActivityLifecycleCallbacks(this);
	}
}
