/*
 * Reports the app as foreground when an activity starts. The first start ever seen always reports,
 * claimed atomically by flipping isFirstLaunch from true to false. Later starts report only while
 * the monitor holds background, so switching between visible activities sends no duplicate event.
 * Stops are only logged.
 */
package com.dradario.custoppromos.rxbinding;

import android.app.Activity;

import com.dradario.custoppromos.compat.EmptyActivityLifecycleCallbacks;

class AppStateObservable$AppStateMonitor$ActivityStartedCallback extends EmptyActivityLifecycleCallbacks {

	final AppStateObservable$AppStateMonitor monitor;

	AppStateObservable$AppStateMonitor$ActivityStartedCallback(AppStateObservable$AppStateMonitor appstatemonitor) {
		super();
		monitor = appstatemonitor;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		monitor.mLogger.d("AppStateMonitor", "onActivityStarted");
		if (monitor.isFirstLaunch.compareAndSet(true, false)) {
			monitor.onAppDidEnterForeground();
		} else {
			monitor.mLogger.d("AppStateMonitor", "activityStarted, notFirstLaunch");
			if (monitor.isAppInBackground()) {
				monitor.onAppDidEnterForeground();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		monitor.mLogger.d("AppStateMonitor", "onActivityStopped");
	}
}
