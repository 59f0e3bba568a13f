package ltv

import serialization.SerializedName

data class MetadataResponse(@SerializedName("status") val status: Boolean, @SerializedName("data") val data: LtvMetadata?)
