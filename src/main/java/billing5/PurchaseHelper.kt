/*
 * Gives the current Activity without keeping it alive. After register, each resumed Activity
 * replaces the weak reference, so getActivity returns the last resumed one.
 */
package billing5

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class PurchaseHelper(activity: Activity?) : ActivityProvider, Application.ActivityLifecycleCallbacks {
    /**
     * Holds the constructor's activity until the first resume; this can be null.
     */
    private var _activity: WeakReference<Activity?> = WeakReference<Activity?>(activity)

    /**
     * Returns null if the Activity has been collected.
     */
    override fun getActivity(): Activity? =
        _activity.get()

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        this._activity = WeakReference<Activity?>(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
