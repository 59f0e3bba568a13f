package faqtask

import android.os.AsyncTask
import java.io.File
import java.net.URL

/**
 * Downloads the online FAQ page (first argument) into the offline copy (second argument); the
 * listener gets the copy's path, or a failure when there is no url or the download fails.
 */
class FaqLoadTask(private var listener: Listener?) : AsyncTask<String?, Void, String?>() {

    interface Listener {
        fun onSuccess(path: String)
        fun onFailure()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun doInBackground(vararg params: String?): String? {
        val url = params.getOrNull(0)?.takeIf { it.isNotEmpty() } ?: return null
        val target = File(params.getOrNull(1) ?: return null)
        return try {
            val page = URL(url).openStream().use { it.readBytes() }
            target.writeBytes(page)
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(result: String?) {
        if (result != null) listener?.onSuccess(result) else listener?.onFailure()
    }
}
