/*
 * Callback that receives either decoded metadata or the error raised instead.
 */
package ltv

interface MetadataCallback {
    fun onMetadata(meta: LtvMetadata)
    fun onError(error: Throwable)
}
