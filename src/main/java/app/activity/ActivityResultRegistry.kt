/*
 * Lets listeners register and unregister for activity results, each delivered as request code,
 * result code and optional Intent.
 */
package app.activity

import android.content.Intent

interface ActivityResultRegistry {

    fun addListener(listener: ActivityResultListener)
    fun removeListener(listener: ActivityResultListener)

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}
