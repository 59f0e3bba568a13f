/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so a subclass
 * overrides only the lifecycle events it needs.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Open so it can be subclassed; registering it unchanged reacts to no lifecycle event.
 */
open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
