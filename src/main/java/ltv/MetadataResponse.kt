/*
 * Gson response wrapper holding a status flag and metadata that may be null.
 */
package ltv

import com.google.gson.annotations.SerializedName

data class MetadataResponse(@SerializedName("status") val status: Boolean, @SerializedName("data") val data: LtvMetadata?)
