/*
 * Holds a process-wide flag that LaunchIntentHandler sets when it handles a notification click.
 */
package app.notification.onboarding

internal object LaunchState {
    private var pendingLaunch: Boolean = false
    fun setPendingLaunch(pendingLaunch: Boolean) {
        this@LaunchState.pendingLaunch = pendingLaunch
    }
}
