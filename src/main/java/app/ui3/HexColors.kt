package app.ui3

import com.badlogic.gdx.graphics.Color

private val colourCache = HashMap<String, Color>()

// Returns a copy, so callers may change it without touching the cached colour.
fun parseColor(hex: String): Color {
    // Each distinct hex string is parsed once; later calls only copy the cached colour.
    if (!colourCache.containsKey(hex)) {
        colourCache[hex] = Color.valueOf(hex)
    }
    return Color(colourCache.getValue(hex))
}
