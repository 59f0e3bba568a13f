/*
 * Key-to-file cache contract: get returns a stored file or null, and put fills an entry through a
 * writer.
 */
package app.diskcache

import java.io.File
import java.io.IOException

interface DiskCache {
    fun get(key: String): File?

    fun put(key: String, writer: CacheWriter)

    interface CacheWriter {
        @Throws(IOException::class)
        fun write(file: File): Boolean
    }
}
