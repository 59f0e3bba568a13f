/*
 * Pairs an activity with one of four lifecycle states and holds the activity only weakly, so
 * activity.get() can return null once the activity is collected.
 */
package com.dradario.custoppromos.rxbinding;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityState {

	public final WeakReference<Activity> activity;
	public final State state;

	public ActivityState(Activity activity, State state) {
		this.activity = new WeakReference<>(activity);
		this.state = state;
	}

	public enum State {
		CREATED, RESUMED, PAUSED, DESTROYED
	}
}
