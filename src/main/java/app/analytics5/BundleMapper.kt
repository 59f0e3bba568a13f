/*
 * Contract that turns an event name and its string parameters into a nullable Bundle.
 */
package app.analytics5

import android.os.Bundle

interface BundleMapper {
    fun toBundle(event: String, params: Map<String, String>?): Bundle?
}
