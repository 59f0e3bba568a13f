package com.dradario.guitar.activity

import android.content.Context
import android.os.Looper
import com.dradario.guitar.RealGuitarApplication
import io.reactivex.subjects.CompletableSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitForMainLooper

/**
 * The support-library activity that reports to the app's promos when the app enters the foreground.
 */
@RunWith(RobolectricTestRunner::class)
class ForegroundActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as RealGuitarApplication

    private fun foregroundEvents() =
        app.getSharedPreferences("st_prefs", Context.MODE_PRIVATE).getInt("limit_counter_onEnterForeground", 0)

    @Test
    fun eachReturnToTheForegroundReachesThePromos() {
        val controller = Robolectric.buildActivity(ForegroundActivity::class.java).setup()
        // The promos handle events once the app says it is ready to show them.
        val promos = app.configHelperWrapper
        (promos.javaClass.getDeclaredField("readySubject").apply { isAccessible = true }.get(promos) as CompletableSubject)
            .onComplete()
        assertTrue(waitForMainLooper { foregroundEvents() == 1 })

        // Another activity of the app starting is no return to the foreground; coming back from the background is.
        val second = Robolectric.buildActivity(ForegroundActivity::class.java).setup()
        controller.pause().stop()
        second.pause().stop()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, foregroundEvents())
        controller.start().resume()
        assertTrue(waitForMainLooper { foregroundEvents() == 2 })
        // One return is one event, however many of the app's activities are alive.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, foregroundEvents())
    }
}
