/*
 * Immutable record of one activity lifecycle change; the activity is held weakly, so an event does
 * not keep it alive.
 */
package app.lifecycle2;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityEvent {

	public enum Type2 {
		CREATED,
		RESUMED,
		PAUSED,
		DESTROYED
	}

	public final WeakReference<Activity> activity;
	public final Type2 type;

	public ActivityEvent(final Activity activity, Type2 type) {
			this.activity = new WeakReference<>(activity);
			this.type = type;
		}
}
