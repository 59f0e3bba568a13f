package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import mi.a_2
import mi.b_2

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Any()

internal val a_2.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully
        // published instance.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(b_2.a(a_2.a).j())
                }
            }
        }
        return instance!!
    }
