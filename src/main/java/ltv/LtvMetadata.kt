/*
 * Gson-mapped metadata payload with meta and info strings plus a list of product entries.
 */
package ltv

import com.google.gson.annotations.SerializedName

data class LtvMetadata(@SerializedName("meta") val meta: String,
                       @SerializedName("info") val info: String,
                       @SerializedName("products") val products: List<ProductMetadata>)
