/*
 * Template for loading a config: configure stores the id and version, then load passes the
 * subclass's URL and timeout into its fetch, which reports back through the listener.
 */
package app.loader

import com.dradario.custompromos.loader.ConfigResponse

abstract class ConfigLoader {

    /**
     * Both stay null until configure runs; subclasses read them through getId and getVersion.
     */
    private var id: String? = null
    private var version: String? = null
    protected fun getId() = id
    protected fun getVersion() = version

    fun configure(id: String, version: String) {
        this.id = id
        this.version = version
    }

    fun load(listener: ConfigLoadListener) = fetch(getUrl(), getLoadTimeoutSec(), listener)

    abstract fun getLocalConfig(): ConfigResponse
    abstract fun getRemoteConfig(): ConfigResponse

    abstract fun getLoadTimeoutSec(): Long
    protected abstract fun getUrl(): String
    protected abstract fun fetch(url: String, loadTimeoutSec: Long, listener: ConfigLoadListener)
}
