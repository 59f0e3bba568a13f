package he

/**
 * The consent SDK as the game activity sees it: the listener is registered while the activity
 * lives, the settings can be opened, and the SDK tells whether the user's region needs a consent
 * choice. ConsentListenerAdapter implements it over consent.navigation.Analytics.
 */
interface ConsentSdk {
    fun showDialog()

    fun removeListener()

    fun showSettings()

    fun isPersonalized(): Boolean
}
