package offerwall

/**
 * Holds an app to be displayed in the offerwall.
 */
class OfferwallApp(
        val iconResId: Int,
        val packageName: String
)
