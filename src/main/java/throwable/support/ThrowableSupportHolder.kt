/*
 * Holds one shared ThrowableSuppressor, created once as the Android implementation.
 */
package throwable.support

import throwable.android.AndroidThrowableSuppressor

internal object ThrowableSupportHolder {

    @JvmField
    val instance: ThrowableSuppressor = AndroidThrowableSuppressor()
}
