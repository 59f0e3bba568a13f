/*
 * Two states recording whether the app is in the foreground or the background.
 */
package app.promo4

enum class AppLifecycleState {
    FOREGROUND,
    BACKGROUND
}
