package guitar

/**
 * A sound setting of the chord screen: whether it is on, the sound it plays when chosen and the
 * index of its volume step.
 */
class SettingsModel(
    val enabled: Boolean,
    val soundName: String,
    val volume: Int
)
