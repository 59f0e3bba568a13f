/*
 * Serializes a ConfigRequestEntity to JSON with the supplied Json instance and sends it as an
 * OkHttp request body of type application/json.
 */
package app.config3

import com.dradario.custompromos.config.entities.data.ConfigRequestEntity
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

internal class ConfigRequestBody(
  private val jsonParser: Json,
  private val configRequestEntity: ConfigRequestEntity
) : RequestBody() {

  override fun contentType(): MediaType? {
    return "application/json".toMediaTypeOrNull()
  }

  override fun toString(): String {
    return jsonParser.encodeToString(configRequestEntity)
  }

  /**
   * Each write encodes the entity again and writes its UTF-8 bytes, so the logged toString text
   * and the sent body match.
   */
  override fun writeTo(sink: BufferedSink) {
    sink.write(toString().toByteArray())
  }
}
