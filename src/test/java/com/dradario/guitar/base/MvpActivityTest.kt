/*
 * Checks that `MvpActivity` passes `onActivityResult` to listeners added with `addListener`, and
 * stops once `removeListener` is called. `Screen` is a minimal concrete subclass: it returns no-op
 * purchase flow and presenter objects and does no injection. The test runs on a plain
 * `Application`, so the app's own dependency graph is not involved.
 */
package com.dradario.guitar.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.activity.ActivityResultRegistry
import app.keys.PurchaseFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import presenter.MvpView
import presenter.Presenter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MvpActivityTest {

    /**
     * Android creates activities by reflection, so `Screen` is a nested (not inner) class with a
     * public no-argument constructor.
     */
    class Screen : MvpActivity<MvpView>() {
        private val flow = object : PurchaseFlow {
            override fun attachActivity(activity: Activity) {}
            override fun destroy() {}
            // Returning false reports that the purchase flow did not handle the result.
            override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
        private val presenter = object : Presenter<MvpView> {
            override fun attachView(view: MvpView) {}
            override fun detachView() {}
        }

        override fun providePurchaserLife() = flow
        override fun providePresenter() = presenter
        override fun injectDependencies() {}

        /**
         * `onActivityResult` is protected on `Activity`; this public wrapper lets the test deliver
         * a result with `RESULT_OK` and no data.
         */
        fun deliverResult(requestCode: Int) = onActivityResult(requestCode, Activity.RESULT_OK, null)
    }

    @Test
    fun anAddedListenerGetsResultsUntilItIsRemoved() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val received = mutableListOf<Int>()
        val listener = object : ActivityResultRegistry.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                received += requestCode
                // Returning true reports the result as handled by this listener.
                return true
            }
        }

        screen.addListener(listener)
        screen.deliverResult(90)
        screen.removeListener(listener)
        screen.deliverResult(91)

        // Only 90 is recorded: the result delivered after removal (91) must not reach the
        // listener.
        assertEquals(listOf(90), received)
    }
}
