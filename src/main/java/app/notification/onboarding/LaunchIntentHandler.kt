/*
 * Handles a tap on the onboarding return notification by reporting the click, when the intent
 * carries the notification's extras, and then bringing the app forward. It reuses the base intent
 * of the app's first task so an existing task is resumed. When no task exists, it falls back to a
 * fresh launcher intent.
 */
package app.notification.onboarding

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import notification.analytics.AnalystData
import notification.analytics.NotificationAnalytics

object LaunchIntentHandler {
    private fun buildLaunchIntent(context: Context): Intent? {
        // Takes only the component of the package's launch intent (null if there is none) and adds
        // MAIN, LAUNCHER and NEW_TASK; NEW_TASK is needed to start an activity from a non-activity
        // context.
        val result = context.packageManager.getLaunchIntentForPackage(context.packageName)
            .let { launchIntent -> Intent().setComponent(launchIntent?.component) }
            .setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return result
    }

    private fun findTaskBaseIntent(context: Context): Intent? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
            as ActivityManager

        // appTasks is empty when the app has no task, and that case drives the fallback.
        return (activityManager.appTasks.firstOrNull()?.taskInfo?.baseIntent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        }) ?: buildLaunchIntent(context)
    }

    fun handleOpen(
        intent: Intent,
        context: Context
    ) {
        // These keys match the ones OnBoardingNotification.createIntent puts; a missing key reads
        // as an empty string.
        if (intent.hasExtra("idExtra")) {
            intent.extras?.run {
                NotificationAnalytics.sendClicked(
                    context,
                    AnalystData(
                        text = getString("msgExtra", ""),
                        picture = getString("pictureExtra", ""),
                        pushId = getString("idExtra", "")
                    )
                )
                LaunchState.setPendingLaunch(true)
            }
        }
        // Runs whether or not a click was reported.
        context.startActivity(this.findTaskBaseIntent(context))
    }
}
