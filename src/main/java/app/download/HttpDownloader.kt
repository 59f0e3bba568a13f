package app.download

import app.diskcache.DiskCache
import app.diskcache.StreamFileWriter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Net
import com.badlogic.gdx.files.FileHandle
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Requests url through network and saves it into specified storage location or DiskCache
 * <br/><br/>
 * Container for requestToCache, downloadToFile and appropriate callbacks
 */
object HttpDownloader {

    /**
     * Timeout in milliseconds used when a caller passes none.
     */
    private var defaultTimeout = 10000
    private var overwrite = true
    private var contentLengthHeader = "Content-Length"

    /**
     * Downloads file by url and stores it in diskCache
     *
     * @param url       String url to download
     * @param diskCache DiskCache to save response
     * @param callback  DownloadCallback providing a callback to receive the data and store it
     * @see DownloadCallback
     */
    fun requestToCache(url: String, diskCache: DiskCache, callback: DownloadCallback? = null, method: String = Net.HttpMethods.GET, timeout: Int = defaultTimeout) {
        val request = Net.HttpRequest(method)
        request.setTimeOut(timeout)
        request.url = url
        Gdx.net.sendHttpRequest(request, CacheDownloadListener(url, diskCache, callback))
    }

    /**
     * Downloads file by url and stores it into external location
     *
     * @param url      String url to download
     * @param path     String external location to store file
     * @param callback FileDownloadCallback providing a callback to receive the file
     * @see FileDownloadCallback
     */
    fun downloadToFile(url: String, path: String, callback: FileDownloadCallback? = null, method: String = Net.HttpMethods.GET, timeout: Int = defaultTimeout) {
        val request = Net.HttpRequest(method)
        request.setTimeOut(timeout)
        request.url = url
        Gdx.net.sendHttpRequest(request, FileDownloadListener(path, callback))
    }

    /**
     * Interface for handling the load results
     */
    interface DownloadCallback {
        /**
         * Called when file successfully saved to DiskCache
         */
        fun onSuccess(file: File)

        /**
         * Called when any error has occurred while downloading
         */
        fun onError(error: Throwable)

        /**
         * Called when download is cancelled.
         */
        fun onCancelled() {}
    }

    interface FileDownloadCallback {
        /**
         * Called when file has been successfully downloaded.
         */
        fun onStart()

        /**
         * Called when exception is thrown during download process.
         */
        fun onFailure(error: Throwable)

        /**
         * Called when download being cancelled.
         */
        fun onCancelled() {}

        /**
         * Called during download to notify about downloading progress.
         *
         * @param percent Integer value which represents downloading percentage.
         */
        fun onProgress(percent: Int)
    }

    private class CacheDownloadListener(private val url: String, private val diskCache: DiskCache, private val callback: DownloadCallback?) :
        Net.HttpResponseListener {
        private var file: File? = null

        @Override
        override fun handleHttpResponse(httpResponse: Net.HttpResponse) {
            if (httpResponse.status.statusCode !in 200..299) {
                Gdx.app.postRunnable(Runnable { callback?.onError(IOException("HTTP ${httpResponse.status.statusCode}")) })
                return
            }
            val inputStream = httpResponse.resultAsStream
            val writer = StreamFileWriter(inputStream)
            // Writing to the cache happens on the thread that delivers the response. Only the
            // callbacks are moved to the app thread.
            diskCache.put(url, writer)
            file = diskCache.get(url)
            // Callbacks run on the app thread through postRunnable, never on the network thread.
            Gdx.app.postRunnable(Runnable {
                val downloaded = file
                // A missing cache entry is reported as FileNotFoundException. With no callback,
                // nothing is reported.
                if (downloaded != null && callback != null) {
                    callback.onSuccess(downloaded)
                } else {
                    callback?.onError(FileNotFoundException())
                }
            })
        }

        @Override
        override fun failed(t: Throwable) {
            Gdx.app.postRunnable(Runnable {
                // file is set only if handleHttpResponse reached diskCache.get. Otherwise nothing
                // is deleted.
                file?.delete()
                callback?.onError(t)
            })
        }

        @Override
        override fun cancelled() {
            Gdx.app.postRunnable(Runnable { callback?.onCancelled() })
        }
    }

    private class FileDownloadListener(private val path: String, private val callback: FileDownloadCallback?) : Net.HttpResponseListener {
        private val progressRunnable = FileProgressRunnable(callback)
        private lateinit var fileHandle: FileHandle

        @Override
        override fun handleHttpResponse(httpResponse: Net.HttpResponse) {
            // An error answer (404, 500, ...) carries no pack: it fails like a lost connection.
            if (httpResponse.status.statusCode !in 200..299) {
                Gdx.app.postRunnable(Runnable { callback?.onFailure(IOException("HTTP ${httpResponse.status.statusCode}")) })
                return
            }
            // Percentages below are relative to this header value.
            val fileSize: Double? = httpResponse.getHeader(contentLengthHeader)?.toLongOrNull()?.toDouble()
            val bis: InputStream = httpResponse.resultAsStream
            fileHandle = Gdx.files.external(path)
            // overwrite is true, so write(false) replaces any existing file instead of appending.
            val fos: OutputStream = fileHandle.write(!overwrite)

            val buffer = ByteArray(1024)
            var bytesRead: Int
            var bytesRemaining: Long = 0
            var percentage = 0
            try {
                while (bis.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                    bytesRemaining += bytesRead.toLong()
                    // For example, 512 bytes read of a 2048-byte length gives 25.
                    if (fileSize != null) {
                        percentage = (bytesRemaining / fileSize * 100).toInt()
                        progressRunnable.setPercent(percentage)
                        // The same runnable instance is posted each time. It reads percent when it
                        // runs, so it may report a later value than the one set here.
                        Gdx.app.postRunnable(progressRunnable)
                    }
                }
                // onStart is posted if the length is unknown or the last computed percentage is exactly 100.
                if (fileSize == null || percentage == 100) {
                    Gdx.app.postRunnable(Runnable { callback?.onStart() })
                }
            } catch (e: IOException) {
                Gdx.app.postRunnable(Runnable { callback?.onFailure(e) })
            } finally {
                fos.close()
            }
        }

        @Override
        override fun failed(t: Throwable) {
            Gdx.app.postRunnable(Runnable {
                // No file was opened when the request failed before an answer came.
                if (::fileHandle.isInitialized) fileHandle.delete()
                callback?.onFailure(t)
            })
        }

        @Override
        override fun cancelled() {
            Gdx.app.postRunnable(Runnable { callback?.onCancelled() })
        }
    }

    private class FileProgressRunnable(private val callback: FileDownloadCallback?) : Runnable {

        private var percent = 0

        fun setPercent(percent: Int) {
            this.percent = percent
        }

        @Override
        override fun run() {
            callback?.onProgress(percent)
        }
    }
}
