/*
 * Single-method contract for decoding JSON from a Reader into a value of the given Type.
 */
package json

import java.io.Reader
import java.lang.reflect.Type

internal fun interface Converter<out T> {
    fun fromJson(jsonReader: Reader, type: Type): T
}
