/*
 * Records whether an activity is currently resumed. It does this through lifecycle callbacks,
 * which must be registered with the Application. Only the pause and resume callbacks change the
 * flag; the other callbacks do nothing.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ForegroundTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Stays false until the first resume is reported.
     */
    var isForeground = false
        private set

    override fun onActivityPaused(activity: Activity) {
        isForeground = false
    }

    override fun onActivityResumed(activity: Activity) {
        isForeground = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
