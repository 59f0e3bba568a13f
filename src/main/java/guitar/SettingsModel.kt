package guitar

/**
 * A pluck of one string row of the chord screen: whether the shown chord sounds that string, the
 * sound it then plays and the row's index.
 */
class SettingsModel(
    val enabled: Boolean,
    val soundName: String,
    val volume: Int
)
