/*
 * Emits FOREGROUND and BACKGROUND as the app gains or loses the user's view, combining three
 * Android signals. A started activity moves the state to foreground, a memory-trim level at or
 * above UI_HIDDEN moves it to background, and screen-off and screen-on broadcasts move it either
 * way. StateTracker holds the current state and the emitter. Subscribing sets the emitter and
 * registers all three sources; disposing unregisters them and then clears the emitter. One
 * AppStateMonitor backs the returned Observable, so every subscription to it shares the same
 * tracker.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import app.activity.ActivityLifecycleAdapter;
import app.promo4.AppLifecycleState;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;
import logging.Logger2;

public class AppStateMonitor implements ObservableOnSubscribe<AppLifecycleState> {

	private StateTracker tracker;

	private AppStateMonitor(final Application application, Logger2 logger) {
		tracker = new StateTracker(application, logger);
	}

	public static Observable<AppLifecycleState> create(final Application application, Logger2 logger) {
		return Observable.<AppLifecycleState>create(new AppStateMonitor(application, logger));
	}

	@Override
	public void subscribe(final ObservableEmitter<AppLifecycleState> emitter) throws Exception {
		tracker.setListener(emitter);
		tracker.register();
		// Teardown runs on the main thread, where the lifecycle callbacks and the broadcasts also
		// arrive.
		emitter.setDisposable(new MainThreadDisposable() {
			@Override
			protected void onDispose() {
				tracker.unregister();
				tracker.setListener(null);
			}
		});
	}

	private class StateTracker {

		@NonNull
		private final Application application;
		@NonNull
		private final Logger2 logger;
		@NonNull
		private final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityTracker();

		private class ActivityTracker extends ActivityLifecycleAdapter {

			@Override
			public void onActivityStarted(final Activity activity) {
				logger.d("AppStateMonitor", "onActivityStarted");
				// The first start after creation always emits FOREGROUND, even if a screen-on
				// broadcast already set that state. Later starts emit only when coming back from
				// background, so moving between activities emits nothing.
				if (firstLaunch.compareAndSet(true, false)) {
					onEnterForeground();
				} else {
					logger.d("AppStateMonitor", "activityStarted, notFirstLaunch");
					if (isBackground()) {
						onEnterForeground();
					}
				}
			}

			@Override
			public void onActivityStopped(final Activity activity) {
				// Stopping an activity never marks background by itself; that is left to
				// trim-memory and screen-off.
				logger.d("AppStateMonitor", "onActivityStopped");
			}
		}

		@NonNull
		private final ComponentCallbacks2 componentCallbacks = new ComponentTracker();
		@NonNull
		private final BroadcastReceiver screenReceiver = new ScreenReceiver();
		@NonNull
		private final AtomicBoolean firstLaunch = new AtomicBoolean(true);
		/**
		 * Starts as BACKGROUND so that the first foreground signal is a change of state.
		 */
		@NonNull
		private AppLifecycleState state = AppLifecycleState.BACKGROUND;
		private Emitter<? super AppLifecycleState> listener;

		private boolean isBackground() {
			return state == AppLifecycleState.BACKGROUND;
		}

		private boolean isForeground() {
			return state == AppLifecycleState.FOREGROUND;
		}

		private void onEnterBackground() {
			logger.d("AppStateMonitor", "onAppDidEnterBackground");
			state = AppLifecycleState.BACKGROUND;
			// Copies the field to a local so that a setListener(null) between the null check and
			// the call cannot make the call hit null.
			final Emitter<? super AppLifecycleState> listener = this.listener;
			if (listener != null) {
				listener.onNext(state);
			}
		}

		private void onEnterForeground() {
			logger.d("AppStateMonitor", "onAppDidEnterForeground");
			state = AppLifecycleState.FOREGROUND;
			final Emitter<? super AppLifecycleState> listener = this.listener;
			if (listener != null) {
				listener.onNext(state);
			}
		}

	private class ComponentTracker implements
	ComponentCallbacks2 {

		@Override
		public void onConfigurationChanged(final Configuration configuration) {
		}

		@Override
		public void onLowMemory() {
		}

		@Override
		public void onTrimMemory(final int level) {
			logger.d("AppStateMonitor", "onTrimMemory");
			// Levels from UI_HIDDEN upward arrive once the app's UI is no longer visible; lower
			// levels arrive while it is still in view and are ignored.
			if ((level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) && isForeground()) {
				onEnterBackground();
			}
		}
	}

	private class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Each broadcast changes the state only when it differs from the current one, so
			// repeated broadcasts emit nothing.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				logger.d("AppStateMonitor", "onReceive screenOff");
				if (isForeground()) {
					onEnterBackground();
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				logger.d("AppStateMonitor", "onReceive screenOn");
				if (isBackground()) {
					onEnterForeground();
				}
			}
		}
	}

	public void setListener(final Emitter<? super AppLifecycleState> listener) {
		this.listener = listener;
	}

	public void register() {
		application.registerActivityLifecycleCallbacks(activityCallbacks);
		application.registerComponentCallbacks(componentCallbacks);
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on and off broadcasts reach only receivers registered at runtime, which is why
		// this filter is registered here.
		application.registerReceiver(screenReceiver, filter);
	}

	private StateTracker(final Application application, final Logger2 logger) {
		this.application = application;
		this.logger = logger;
	}

	/**
	 * Must follow a matching register(); unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	public void unregister() {
		application.unregisterActivityLifecycleCallbacks(activityCallbacks);
		application.unregisterComponentCallbacks(componentCallbacks);
		application.unregisterReceiver(screenReceiver);
	}
}
}
