/*
 * Gives empty bodies for save-state, pause and resume, so subclasses only need to implement the
 * remaining lifecycle callbacks.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
}
