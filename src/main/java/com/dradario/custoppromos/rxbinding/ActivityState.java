package com.dradario.custoppromos.rxbinding;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityState {

	/**
	 * Weak, so events do not keep the activity alive. get() may return null.
	 */
	public final WeakReference<Activity> activity;
	public final ActivityState$State state;

	public ActivityState(Activity activity, ActivityState$State state) {
		this.activity = new WeakReference<>(activity);
		this.state = state;
	}
}
