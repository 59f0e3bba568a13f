/*
 * Extracts a zip file from external storage into a destination folder, also on external storage,
 * one entry at a time. Each entry path passes through resolveEntry, which throws IOException if
 * its canonical path leaves the destination. That exception ends unzip with the earlier entries
 * already written.
 */
package app.ui3

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipExtractor {

    @Throws(IOException::class)
    private fun resolveEntry(destination: String, entryName: String): FileHandle {
        val handle = Gdx.files.external("$destination${File.separator}$entryName")
        val base = Gdx.files.external(destination).file().canonicalFile
        val target = handle.file().canonicalFile
        // The separator appended before startsWith stops a sibling such as /data/out2 from passing
        // as inside /data/out; an entry of ../x resolves above base and is rejected.
        if (target != base && !target.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)) {
            throw IOException("Zip entry is outside the destination folder: $entryName")
        }
        return handle
    }

    @Throws(IOException::class)
    private fun createDirectory(destination: String, dir: String) {
        val directory = resolveEntry(destination, dir)
        if (!directory.isDirectory) {
            directory.mkdirs()
        }
    }

    @Throws(IOException::class)
    fun unzip(zipPath: String, destinationPath: String) {
        ZipInputStream(Gdx.files.external(zipPath).read()).use { zipInput ->
            var zipEntry = zipInput.nextEntry

            while (zipEntry != null) {
                if (zipEntry.isDirectory) {
                    createDirectory(destinationPath, zipEntry.name)
                } else {
                    val libGdxFileHandle =
                        resolveEntry(destinationPath, zipEntry.name)
                    // File entries can appear without a preceding directory entry, so the parent
                    // folders are created here.
                    libGdxFileHandle.parent().mkdirs()
                    BufferedOutputStream(libGdxFileHandle.write(false)).use { bufferOutput ->
                        val buffer = ByteArray(1024)

                        while (true) {
                            // read returns -1 at the end of the current entry, not the whole
                            // archive, and that ends this loop.
                            val readBytes = zipInput.read(buffer)
                            if (readBytes != -1) {
                                bufferOutput.write(buffer, 0, readBytes)
                            } else {
                                break
                            }
                        }
                        zipInput.closeEntry()
                    }
                }
                zipEntry = zipInput.nextEntry
            }
        }
    }
}
