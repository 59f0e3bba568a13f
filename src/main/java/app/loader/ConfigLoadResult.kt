/*
 * Value pairing whether a config was loaded and parsed with its ConfigResponse source, which may
 * be null.
 */
package app.loader

import com.dradario.custompromos.loader.ConfigResponse

data class ConfigLoadResult(
    private val wasConfigLoadedAndParsed: Boolean,
    private val configSource: ConfigResponse.Source?
) {

    fun wasConfigLoaded() = wasConfigLoadedAndParsed

    fun getConfigSource() = configSource
}
