/*
 * Lazily creates one FirebaseAnalytics instance from the default Firebase app's context.
 * Double-checked locking on the volatile field makes concurrent first calls create it only once.
 */
package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.Firebase
import com.google.firebase.app

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Any()

internal val Firebase.analytics: FirebaseAnalytics
    get() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
                }
            }
        }
        // This is non-null here because every path above either finds or assigns the instance.
        return instance!!
    }
