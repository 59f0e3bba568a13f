package app.loader

import android.content.Context
import android.net.ConnectivityManager
import java.io.InputStream

object LoaderUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    @JvmStatic
    fun readStream(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }

    /**
     * True when the device has a connected network.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
