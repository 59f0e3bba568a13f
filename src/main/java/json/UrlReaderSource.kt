/*
 * Opens a new stream to the url on each call and wraps it in a Reader.
 */
package json

import java.io.InputStreamReader
import java.io.Reader
import java.net.URL

internal class UrlReaderSource(private val url: String) : ReaderSource {

    override fun openReader(): Reader {
        val inputStream = URL(url).openStream()
        // No charset is given, so the platform default decodes the bytes; the caller must close
        // the reader.
        return InputStreamReader(inputStream)
    }
}
