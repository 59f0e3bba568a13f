/*
 * Tracks whether the app is in the foreground or the background from three signals: activity
 * starts, memory trims at the UI-hidden level, and screen on/off broadcasts. All three listeners
 * share appState and call the two transition methods, which set the state and push it to the
 * observer if one is set. start registers all three listeners with the application and stop
 * unregisters them, so every stop needs a prior start.
 */
package com.dradario.custoppromos.rxbinding;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.IntentFilter;

import com.dradario.custoppromos.AppState;
import com.dradario.custoppromos.logger.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observer;

class AppStateObservable$AppStateMonitor {

	private static final String TAG = "AppStateMonitor";

	private final Application app;

	private final ComponentCallbacks2 uiHiddenCallback;

	private final Application.ActivityLifecycleCallbacks activityStartedCallback;

	private final BroadcastReceiver screenOffBroadcastReceiver;

	/**
	 * Stays true until the first activity start, which then reports foreground whatever the
	 * current state.
	 */
	final AtomicBoolean isFirstLaunch = new AtomicBoolean(true);
	/**
	 * Starts as background, so a screen-on broadcast before any activity starts already reports
	 * foreground.
	 */
	private AppState appState = AppState.BACKGROUND;

	private Observer<? super AppState> mObserver;

	final Logger mLogger;

	AppStateObservable$AppStateMonitor(AppStateObservable observable, Application application, Logger logger) {
		appStateObservable = observable;
		activityStartedCallback = new AppStateObservable$AppStateMonitor$ActivityStartedCallback(this);
		uiHiddenCallback = new AppStateObservable$AppStateMonitor$UiHiddenCallback(this);
		screenOffBroadcastReceiver = new AppStateObservable$AppStateMonitor$ScreenOffBroadcastReceiver(this);
		app = application;
		mLogger = logger;
	}

	public void setObserver(Observer<? super AppState> observer) {
		mObserver = observer;
	}

	public void start() {
		app.registerActivityLifecycleCallbacks(activityStartedCallback);
		app.registerComponentCallbacks(uiHiddenCallback);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.SCREEN_OFF");
		intentfilter.addAction("android.intent.action.SCREEN_ON");
		app.registerReceiver(screenOffBroadcastReceiver, intentfilter);
	}

	public void stop() {
		app.unregisterActivityLifecycleCallbacks(activityStartedCallback);
		app.unregisterComponentCallbacks(uiHiddenCallback);
		app.unregisterReceiver(screenOffBroadcastReceiver);
	}

	final boolean isAppInForeground() {
		return appState == AppState.FOREGROUND;
	}

	final boolean isAppInBackground() {
		return appState == AppState.BACKGROUND;
	}

	/**
	 * Emits even when the state is already foreground. Callers that must avoid duplicates check
	 * the state first, except on the first launch.
	 */
	final void onAppDidEnterForeground() {
		mLogger.d("AppStateMonitor", "onAppDidEnterForeground");
		appState = AppState.FOREGROUND;
		if (mObserver != null) {
			mObserver.onNext(appState);
		}
	}

	final void onAppDidEnterBackground() {
		mLogger.d("AppStateMonitor", "onAppDidEnterBackground");
		appState = AppState.BACKGROUND;
		if (mObserver != null) {
			mObserver.onNext(appState);
		}
	}

	final AppStateObservable appStateObservable;
}
