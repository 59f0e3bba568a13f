/*
 * Implements Converter with Gson, where the Type argument lets generic targets such as List<Foo>
 * decode with their element type.
 */
package json

import com.google.gson.Gson
import java.io.Reader
import java.lang.reflect.Type

internal class GsonConverter<out T>(private val gson: Gson) : Converter<T> {

    override fun fromJson(jsonReader: Reader, type: Type): T {
        return gson.fromJson<T>(jsonReader, type)
    }
}
