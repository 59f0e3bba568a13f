package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Lets the Android main looper run until the condition holds (10 s at the most). */
fun waitForMainLooper(condition: () -> Boolean): Boolean {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(25)
    }
    return false
}
