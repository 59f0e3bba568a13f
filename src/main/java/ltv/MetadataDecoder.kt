/*
 * Contract for turning metadata into a string-to-float map and for processing web2app data through
 * a callback.
 */
package ltv

import android.content.Context

internal interface MetadataDecoder {

    fun decodeMetadata(meta: LtvMetadata, onDecryptionError: ((Throwable) -> Unit)): Map<String, Float>

    fun processWeb2App(context: Context, web2AppData: Web2AppData, resultListener: MetadataCallback)

}
