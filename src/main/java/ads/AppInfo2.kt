package ads

/**
 * The number that AdvtManager counts the interstitial cap against: when it changes, the count of
 * interstitials shown starts again from zero. The app gives the session number
 * (app.chords2.SessionNumberProvider).
 */
interface AppInfo2 {
    val count: Int
}
