/*
 * Treats memory-trim levels at or above TRIM_MEMORY_UI_HIDDEN, such as TRIM_MEMORY_BACKGROUND, as
 * the UI leaving the screen and reports background if the monitor holds foreground. Lower levels,
 * configuration changes and low-memory calls change nothing.
 */
package com.dradario.custoppromos.rxbinding;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

class AppStateObservable$AppStateMonitor$UiHiddenCallback implements ComponentCallbacks2 {

	final AppStateObservable$AppStateMonitor monitor;

	AppStateObservable$AppStateMonitor$UiHiddenCallback(AppStateObservable$AppStateMonitor appstatemonitor) {
		monitor = appstatemonitor;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onTrimMemory(int level) {
		monitor.mLogger.d("AppStateMonitor", "onTrimMemory");
		if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && monitor.isAppInForeground()) {
			monitor.onAppDidEnterBackground();
		}
	}
}
