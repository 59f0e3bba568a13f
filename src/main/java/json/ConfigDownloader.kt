/*
 * Contract for something that fetches a config from url and reports whether it has loaded.
 */
package json

interface ConfigDownloader {

    val url: String

    val isLoaded: Boolean

    fun fetch()
}
