/*
 * Builds a bitmap font asset by generating it with FreeType from a .ttf file chosen by font type
 * and locale. Builder collects the directory, resolver and generation parameters, and
 * OptionsBuilder writes size and filters into that shared parameter object before construction.
 * Construction picks the font path once, from the files present at that moment. load then
 * generates the font and releases the generator; applyFilter and unload only act after load, and
 * get throws until a font exists.
 */
package app.graphics.assets

import app.asset.ResolverHolder
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture.TextureFilter
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter
import java.io.FilenameFilter
import java.util.Locale

class BitmapFontLoader private constructor(builder: Builder) : TypedAsset<BitmapFont>(builder.name, BitmapFont::class.java) {

    companion object {
        fun create(name: String, fontsDir: String) = Builder(name, fontsDir)
    }

    enum class FontType(val modifier: String) {
        DEFAULT(""),
        REGULAR("-regular"),
        BOLD("-bold"),
        ITALIC("-italic"),
        BOLD_ITALIC(BOLD.modifier + ITALIC.modifier)
    }

    private val fontsDir = builder.fontsDir
    private val fileResolver = builder.resolver ?: ResolverHolder.getDefaultResolver()
    private val fontName: String
    private val fontParameter = builder.fontParameter
    private var bitmapFont: BitmapFont? = null
    private val resolvedPath: String

    init {
        // fontName is the inherited filePath with the directory prefix and ".ttf" removed. Every
        // candidate file must start with this prefix.
        fontName = filePath.replace(fontsDir, "").replace(".ttf", "")
        resolvedPath = resolveFontPath(builder.fontType)
    }

    /**
     * Keeps files whose names contain value, ignoring case; an empty value keeps every file.
     */
    private fun List<FileHandle>.filterFiles(value: CharSequence): List<FileHandle> {
        val list = mutableListOf<FileHandle>()
        for (file in this) {
            if (file.name().contains(value, true)) list.add(file)
        }
        return list
    }

    /**
     * Lists fontsDir through the default resolver rather than fileResolver. It keeps names that
     * start with fontName and end in .ttf, ignoring case.
     */
    private fun findFontFiles(): List<FileHandle> {
        val files = ResolverHolder.getDefaultResolver().resolve(fontsDir).list(
            FilenameFilter { _, s ->
                s.startsWith(fontName, true) && s.endsWith(".ttf", true)
            }
        )
        return files.toList()
    }

    /**
     * Tries the exact name first, then any file carrying the modifier; DEFAULT falls back to
     * -regular. With fontName roboto and BOLD, it first looks for roboto-bold.ttf, then for any
     * name containing -bold.
     */
    private fun List<FileHandle>.findFontForType(fontType: FontType): FileHandle? {
        fun findFile(fontModifier: String): FileHandle? = filterFiles(fontModifier).firstOrNull()
        val modifier = fontType.modifier
        return findFile("$fontName$modifier.ttf")
            ?: findFile(modifier.ifEmpty { FontType.REGULAR.modifier })

    }

    /**
     * DEFAULT has an empty modifier, so for that type this reduces to a plain locale search.
     */
    private fun List<FileHandle>.findFontByTypeAndLocale(fontType: FontType, locale: Locale): FileHandle? {
        return filterFiles(fontType.modifier).findFontByLocale(locale)
    }

    /**
     * Matches an underscore plus the language code, so a German default locale selects a name
     * containing _de.
     */
    private fun List<FileHandle>.findFontByLocale(locale: Locale): FileHandle? {
        return filterFiles("_${locale.language}").firstOrNull()
    }

    private fun resolveFontPath(fontType: FontType): String {
        val files = findFontFiles()
        val locale = Locale.getDefault()
        // Prefer the requested type for the current locale, then any file for the locale, then the plain type, then any font.
        val fontFile = files.findFontByTypeAndLocale(fontType, locale) ?: files.findFontByLocale(locale) ?: files.findFontForType(
            fontType
        ) ?: files.lastOrNull()
            ?: throw Exception("There is no fonts in $fontsDir folder")
        // Only the file name is kept and joined back onto fontsDir, which the Builder requires to
        // end in a slash.
        return "$fontsDir${fontFile.name()}"
    }

    /**
     * A second call does nothing. The generator is needed only to produce the font and is released
     * right after.
     */
    override fun load() {
        if (loaded) return
        val fontFile = fileResolver.resolve(resolvedPath)
        val generator = FreeTypeFontGenerator(fontFile)
        bitmapFont = generator.generateFont(fontParameter)
        loaded = true
        generator.dispose()
    }

    /**
     * Applies the min and mag filters from fontParameter to the texture of the font's region; does
     * nothing before load.
     */
    override fun applyFilter() {
        if (!loaded) return
        bitmapFont
            ?.region
            ?.texture
            ?.setFilter(fontParameter.minFilter, fontParameter.magFilter)
    }

    /**
     * Clears loaded before disposing, so a later load generates a fresh font.
     */
    override fun unload() {
        if (!loaded) return
        loaded = false
        bitmapFont?.dispose()
    }

    override fun get(): BitmapFont {
        return bitmapFont ?: throw IllegalStateException("You must call load() method before call get()")
    }

    class Builder(val name: String, val fontsDir: String) {
        init {
            // An empty fontsDir fails in last() with NoSuchElementException before this check
            // runs.
            require(fontsDir.last() == '/') { "fontsDir should ends with '/'" }
        }

        var resolver: FileHandleResolver? = null
            private set
        val fontParameter = FreeTypeFontParameter()
        var fontType = FontType.DEFAULT
            private set

        fun build() = BitmapFontLoader(this)

        fun configure() = OptionsBuilder()

        /**
         * Size and filters start at 48 and Linear and are copied into fontParameter only by build.
         * withCharacters, by contrast, writes to fontParameter at once.
         */
        inner class OptionsBuilder {
            private var minFilter = TextureFilter.Linear
            private var magFilter = TextureFilter.Linear
            private var size = 48

            fun build(): BitmapFontLoader {
                fontParameter.size = size
                fontParameter.magFilter = magFilter
                fontParameter.minFilter = minFilter
                return this@Builder.build()
            }

            fun withCharacters(chars: String?, replaceChars: Boolean): OptionsBuilder {
                if (!chars.isNullOrEmpty()) {
                    // Null or empty chars leave the set unchanged; otherwise they replace it or
                    // are appended, keeping any duplicates.
                    fontParameter.characters = if (replaceChars) chars else fontParameter.characters + chars
                }

                return this
            }

            fun setMinMagFilter(minMagFilter: TextureFilter): OptionsBuilder = setFilters(minMagFilter, minMagFilter)

            fun setFilters(minFilter: TextureFilter, magFilter: TextureFilter): OptionsBuilder {
                this.minFilter = minFilter
                this.magFilter = magFilter
                return this
            }

            fun setSize(size: Int): OptionsBuilder {
                this.size = size
                return this
            }
        }
    }
}
