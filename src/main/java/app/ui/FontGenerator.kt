/*
 * Builds bitmap fonts holding only the glyphs a text uses. Line lists are merged into one string
 * of distinct characters, and spaces are removed. The builder then gets that string, linear
 * filtering and the size, and the load variants also call load and applyFilter.
 */
package app.ui

import app.graphics.assets.BitmapFontLoader
import com.badlogic.gdx.graphics.Texture

fun String.generateFontFromText(
    fontName: String,
    fontsDir: String,
    fontSize: Int
): BitmapFontLoader {
    return BitmapFontLoader
        .create(fontName, fontsDir)
        .configure()
        .withCharacters(this, true)
        .setMinMagFilter(Texture.TextureFilter.Linear)
        .setSize(fontSize)
        .build()
}

fun List<String>.generateFontFromLines(
    fontName: String,
    fontsDir: String,
    fontSize: Int
): BitmapFontLoader {
    return uniqueLetters()
        .replace(" ", "", false)
        .generateFontFromText(
            fontName = fontName,
            fontsDir = fontsDir,
            fontSize = fontSize
        )
}

fun String.loadFontFromText(
    fontName: String,
    fontsDir: String,
    fontSize: Int
): BitmapFontLoader {
    return this.generateFontFromText(fontName, fontsDir, fontSize)
        .apply { load() }
        .apply { applyFilter() }
}

fun List<String>.loadFontFromLines(
    fontName: String,
    fontsDir: String,
    fontSize: Int
): BitmapFontLoader {
    return this.generateFontFromLines(fontName, fontsDir, fontSize)
        .apply { load() }
        .apply { applyFilter() }
}

/**
 * Characters keep first-occurrence order, so ["aba", "cb"] gives "abc"; reduce throws on an empty
 * list.
 */
fun List<String>.uniqueLetters() =
    this.reduce { sum, string -> sum + string }
        .toCharArray()
        .toSet()
        .fold("") { acc, char -> acc + char }
