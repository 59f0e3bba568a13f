/*
 * Reads a GamePackIndex from the reader source on the first get, then returns that same parsed
 * instance on every later call.
 */
package app.chords3

import evmevo.data.GamePackIndex
import json.Converter
import json.ReaderSource
import com.google.gson.reflect.TypeToken

internal class LazyChordProvider(
    val provider: ReaderSource,
    val converter: Converter<GamePackIndex>
) : Provider<GamePackIndex> {

    /**
     * Kotlin's default lazy is synchronized, so the reader is opened once; if parsing throws, the
     * next access tries again.
     */
    val chord: GamePackIndex by lazy {
        converter.fromJson(
            provider.openReader(),
            ChordTypeToken().type
        )
    }

    override fun get(): GamePackIndex = chord

    private class ChordTypeToken : TypeToken<GamePackIndex>()
}
