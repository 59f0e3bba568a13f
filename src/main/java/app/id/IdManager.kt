/*
 * Process-wide holder that resolves one identifier shared among apps that publish it through
 * matching providers. init must run before getId or fetchIdAsync, since both use the storages it
 * sets. getId merges ids read from other apps' providers with the locally saved one, keeps the
 * oldest, saves it locally and caches it for later calls.
 */
package app.id

import android.app.Application
import java.util.concurrent.Executors

object IdManager {

    /**
     * RemoteIdStorage queries any provider authority that contains this text.
     */
    internal const val ID_PROVIDER_NAME = "com.dradario.id.provider"
    internal const val COLUMN_UUID = "g_uuid"
    internal const val COLUMN_TIME_CREATED = "g_time_created"
    internal const val LOCAL_STORAGE_NAME = "DradarioIdLocalStorage"

    private var application: Application? = null
    lateinit var localStorage: IdLocalStorage
        private set
    private lateinit var remoteStorages: RemoteIdStorage
    private lateinit var idFactory: IdFactory
    private val executor = Executors.newCachedThreadPool()
    private var cachedId: DradarioId? = null

    /**
     * Runs getId on a pooled thread because it may query other apps' providers, and the callback
     * runs on that same thread.
     */
    fun fetchIdAsync(callback: (String) -> Unit) {
        executor.execute {
            callback(getId())
        }
    }

    // Uses the oldest id found in other apps' providers or stored here before, or creates a new one.
    fun getId() : String {
        synchronized(this) {
            cachedId?.let { id ->
                return id.getId()
            }
            // Example: remote ids created at 100 and 300 and a local one at 200 give the id
            // created at 100.
            var id = (remoteStorages.readAllIds() + listOfNotNull(localStorage.loadId())).sortedBy { it.timeCreatedInMillis }.firstOrNull()
            if (id == null) {
                id = idFactory.createId()
            }
            localStorage.saveId(id)
            cachedId = id
            return id.getId()
        }
    }

    fun init(application: Application) {
        synchronized(this) {
            // Only the first call sets things up, so later calls and their Application are
            // ignored.
            if (this.application == null) {
                this.application = application
                localStorage = IdLocalStorage(application)
                remoteStorages = RemoteIdStorage(application)
                idFactory = IdFactory()
            }
        }
    }

}
