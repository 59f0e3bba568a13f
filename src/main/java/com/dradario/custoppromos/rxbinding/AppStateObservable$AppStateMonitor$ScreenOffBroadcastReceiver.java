/*
 * Maps screen broadcasts to app state. Screen off moves a foreground app to background, and screen
 * on moves a background app to foreground, whatever put it there. An event is emitted only when
 * the state changes, so repeated broadcasts emit nothing. Other actions are ignored.
 */
package com.dradario.custoppromos.rxbinding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppStateObservable$AppStateMonitor$ScreenOffBroadcastReceiver extends BroadcastReceiver {

	final AppStateObservable$AppStateMonitor monitor;

	AppStateObservable$AppStateMonitor$ScreenOffBroadcastReceiver(AppStateObservable$AppStateMonitor appstatemonitor) {
		super();
		monitor = appstatemonitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			monitor.mLogger.d("AppStateMonitor", "onReceive screenOff");
			if (monitor.isAppInForeground()) {
				monitor.onAppDidEnterBackground();
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			monitor.mLogger.d("AppStateMonitor", "onReceive screenOn");
			if (monitor.isAppInBackground()) {
				monitor.onAppDidEnterForeground();
			}
		}
	}
}
