/*
 * Copies each entry of a string map into a new Android Bundle as a string value.
 */
package analytics.facebook

import android.os.Bundle

internal fun Map<String, String>.toBundle(): Bundle =
    Bundle().apply {
        forEach { (k,v) -> putString(k, v) }
    }
