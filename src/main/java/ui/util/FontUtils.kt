/*
 * String helpers: build or load bitmap fonts whose glyph set is the receiver text, and reverse
 * characters.
 */
package ui.util

import app.graphics.assets.BitmapFontLoader
import com.badlogic.gdx.graphics.Texture

fun String.buildFont(fontName: String, size: Int) =
    BitmapFontLoader.create(fontName, "fonts/")
        .configure().withCharacters(this, true).setMinMagFilter(Texture.TextureFilter.Linear)
        .setSize(size).build()

fun String.loadFont(fontName: String, size: Int) =
    buildFont(fontName, size).apply {
        load()
        applyFilter()
    }

fun String.reverseString(): String = this.toCharArray().reversedArray().joinToString(separator = "") { it.toString() }

/**
 * Example: ["ab", "cd"] gives "dcba"; reduce throws on an empty collection.
 */
fun Collection<String>.joinAndReverse(): String =
    reduce { acc, s -> acc + s }.toCharArray().reversedArray().joinToString(separator = "") { it.toString() }
