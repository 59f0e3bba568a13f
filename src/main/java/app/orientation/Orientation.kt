package app.orientation

/**
 * Orientation of a world, from its size: wider than high is landscape.
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE;

    companion object {
        fun fromSize(width: Float, height: Float): Orientation = if (width > height) LANDSCAPE else PORTRAIT
    }
}
