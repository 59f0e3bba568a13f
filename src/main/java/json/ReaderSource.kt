/*
 * Supplies a Reader that JSON input is read from.
 */
package json

import java.io.Reader

internal interface ReaderSource {
    fun openReader(): Reader
}
