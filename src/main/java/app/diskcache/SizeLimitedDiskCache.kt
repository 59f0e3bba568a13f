/*
 * Stores files on disk under hashed keys, backed by a DiskLruCache journal that evicts entries
 * once they exceed a byte limit. The constructor creates the directory and opens the journal. If
 * opening fails, the journal stays null, so get returns null and put does nothing. put runs under
 * a shared lock, waits until opening has finished, skips keys already present, and commits only
 * when the writer reports success; get reads without the lock.
 */
package app.diskcache

import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * diskCacheSize is passed to DiskLruCache as its limit. The default is 20 * 1024 * 1024 =
 * 20971520.
 */
internal class SizeLimitedDiskCache(diskCacheDir: String, diskCacheSize: Int = defaultMaxSize) : DiskCache {

    private companion object {
        private var appVersion = 1
        /**
         * One value per entry, so every entry's file is at index 0.
         */
        private var valueCount = 1
        private var defaultMaxSize = 20 * 1024 * 1024 // 20 MB
    }

    private val directory: File
    private val maxSize: Int

    private var journal: DiskLruCache? = null
    /**
     * True only while open() runs from the constructor; put waits while it is set.
     */
    private var initializing: Boolean = false

    private val lock = java.lang.Object()

    init {
        this.maxSize = diskCacheSize
        directory = File(diskCacheDir)
        initializing = true

        open()
    }

    private fun open() {
        if (!directory.exists()) {
            directory.mkdirs()
        }

        synchronized(lock) {

            try {
                journal = DiskLruCache.open(directory, appVersion, valueCount, maxSize.toLong())
            } catch (ioe: IOException) {
                journal = null
            }

            initializing = false
            lock.notifyAll()
        }
    }

    override fun get(key: String): File? {
        try {
            val snapshot = journal?.get(fileKey(key))
            return snapshot?.getFile(0)
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            return null
        }
    }

    override fun put(key: String, writer: DiskCache.CacheWriter) {
        synchronized(lock) {

            // Looping rather than a single wait covers spurious wakeups; an interrupt is swallowed
            // and waiting resumes.
            while (initializing) {
                try {
                    lock.wait()
                } catch (ignored: InterruptedException) {
                }
            }

            try {
                // A cache whose open failed keeps nothing: the write is skipped.
                val journal = journal ?: return
                val value = journal.get(fileKey(key))
                // An existing entry wins: the writer is never called, so its stream is neither
                // read nor closed.
                if (value != null) return

                // DiskLruCache returns null while another edit on the same key is still open.
                val edit = journal.edit(fileKey(key)) ?: throw IllegalStateException("Had two simultaneous puts for: $key")

                try {
                    if (writer.write(edit.getFile(0)))
                        edit.commit()
                } finally {
                    // Discards the partial file when the writer returned false or threw; after a
                    // commit this does nothing.
                    edit.abortUnlessCommitted()
                }
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
        }
    }

    /**
     * Entry files are named after their key, and the keys are URLs: the hex MD5 of the key is a
     * file name that every file system takes.
     */
    private fun fileKey(key: String): String =
        MessageDigest.getInstance("MD5").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
}
