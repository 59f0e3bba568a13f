/*
 * Callback receiving either a loaded ConfigResponse or a failure without details.
 */
package app.loader

import com.dradario.custompromos.loader.ConfigResponse

interface ConfigLoadListener {
    fun onSuccess(response: ConfigResponse)
    fun onFailure()
}
