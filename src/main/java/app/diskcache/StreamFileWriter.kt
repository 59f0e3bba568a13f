/*
 * Copies an input stream into a cache file in 1 KB chunks, replacing earlier contents, and returns
 * true on success. A read or write error during the copy returns false instead of throwing. Both
 * streams are closed either way, so each instance writes only once.
 */
package app.diskcache

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

internal class StreamFileWriter(private val inputStream: InputStream) : DiskCache.CacheWriter {

    @Throws(IOException::class)
    override fun write(file: File): Boolean {
        // Errors before the copy loop, such as createNewFile failing, propagate as IOException
        // rather than returning false.
        file.parentFile.mkdirs()
        file.createNewFile()

        val fos = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        return try {
            while (true) {
                val len = inputStream.read(buffer, 0, buffer.size)
                if (len != -1) fos.write(buffer, 0, len)
                else break
            }
            true
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            false
        } finally {
            closeQuietly(inputStream)
            closeQuietly(fos)
        }
    }

    private fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (ignored: IOException) {

        }
    }
}
