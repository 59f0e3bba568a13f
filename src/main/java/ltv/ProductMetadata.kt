/*
 * Gson-mapped product entry pairing a product string with its own meta and info.
 */
package ltv

import com.google.gson.annotations.SerializedName

data class ProductMetadata(@SerializedName("product") val product: String,
                           @SerializedName("meta") val meta: String,
                           @SerializedName("info") val info: String)
