package com.dradario.guitar.onboarding

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import app.keys.SubscriptionStore
import app.onboarding.OnboardingPreferences
import app.service.KeyValueStore
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.build.BuildVersionPrefs
import prefs.build.BuildVersionTracker
import session.SessionInfoResolver
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingLauncherTest {

    private val clock = TestScheduler()
    private lateinit var app: Application
    private lateinit var activity: AppCompatActivity

    private fun feature(enabled: Boolean, period: Int = 2) = OnboardingFeature().apply {
        this.enabled = enabled
        impressionPeriod = period
    }

    private fun store(feature: OnboardingFeature) = object : KeyValueStore {
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> get(key: String, clazz: Class<T>): Observable<T> = Observable.just(feature as T)
    }

    private val firstSession = object : SessionInfoResolver {
        override val isFirstSession: Boolean = true
    }

    /** Builds the launcher as the app does (one per session) and returns what it decided after 6 s. */
    private fun launch(feature: OnboardingFeature): Boolean? {
        val launcher = OnboardingLauncher(
            activity,
            SubscriptionStore(app),
            OnboardingPreferences(app),
            store(feature),
            firstSession,
            BuildVersionTracker(app, BuildVersionPrefs(app))
        )
        var result: Boolean? = null
        launcher.observeAvailable().subscribe { result = it }
        clock.advanceTimeBy(6, TimeUnit.SECONDS)
        return result
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun opensOnTheFirstSessionOfANewBuildAndThenEveryImpressionPeriod() {
        assertEquals(true, launch(feature(true)))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(true, OnboardingPreferences(app).isOnboardingNew)

        assertEquals(false, launch(feature(true)))
        assertEquals(true, launch(feature(true)))
    }

    @Test
    fun staysClosedForPremiumUsersDisabledFeatureOrAnOldBuild() {
        assertEquals(false, launch(feature(false, period = 1)))

        SubscriptionStore(app).setEnabled(true)
        assertEquals(false, launch(feature(true, period = 1)))

        SubscriptionStore(app).setEnabled(false)
        BuildVersionTracker(app, BuildVersionPrefs(app)).saveCurrentBuildNumber()
        assertEquals(false, launch(feature(true, period = 1)))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
