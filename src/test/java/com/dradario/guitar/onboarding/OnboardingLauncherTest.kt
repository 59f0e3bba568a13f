/*
 * Tests both `OnboardingLauncher`'s decision to open the onboarding and the `OnboardingActivity`
 * it opens. For the launcher, RxJava's io and main-thread schedulers run work inline, while
 * computation is a `TestScheduler` that only moves when `launch` advances it 6 s. Each launcher
 * gets a fake key-value store that returns the given feature and a session resolver that always
 * reports a first session. It also gets real preference objects, and their state carries from one
 * `launch` call to the next within a test, which is how the impression period is checked. The
 * activity tests switch to `RealGuitarApplication`, restore the default schedulers, and wait on
 * the main looper and Firebase Analytics log lines.
 */
package com.dradario.guitar.onboarding

import ads.module.AdsModule
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.keys.SubscriptionStore
import app.onboarding.OnboardingPreferences
import app.service.KeyValueStore
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.trialviews.BaseOnboardingTrialView
import com.dradario.offerwall.OfferwallFeature
import com.dradario.offerwall.OfferwallGridLayout
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.waitForMainLooper
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import prefs.build.BuildVersionPrefs
import prefs.build.BuildVersionTracker
import session.SessionInfoResolver
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingLauncherTest {

    /**
     * A single clock shared by every launch in a test; each `launch` moves it a further 6 s, so
     * time accumulates.
     */
    private val clock = TestScheduler()
    private lateinit var app: Application
    private lateinit var activity: AppCompatActivity

    /**
     * With the default period of 2, the second launch stays closed and the third opens, as the
     * first test shows.
     */
    private fun feature(enabled: Boolean, period: Int = 2) = OnboardingFeature().apply {
        this.enabled = enabled
        impressionPeriod = period
    }

    /**
     * Ignores both the key and the requested class and emits the same object for every request,
     * cast unchecked. A caller must therefore ask for the type this store holds.
     */
    private fun store(feature: Any) = object : KeyValueStore {
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> get(key: String, clazz: Class<T>): Observable<T> = Observable.just(feature as T)
    }

    /**
     * Always a first session, so the session check never blocks opening.
     */
    private val firstSession = object : SessionInfoResolver {
        override val isFirstSession: Boolean = true
    }

    /** Builds the launcher as the app does (one per session) and returns what it decided after 6 s. */
    private fun launch(feature: OnboardingFeature): Boolean? {
        // Each call builds a new launcher on new preference objects over the same application, so
        // earlier decisions are read back from storage.
        val launcher = OnboardingLauncher(
            activity,
            SubscriptionStore(app),
            OnboardingPreferences(app),
            store(feature),
            firstSession,
            BuildVersionTracker(app, BuildVersionPrefs(app))
        )
        // Stays null if nothing is emitted while the clock advances, for example when delivery
        // waits on an untriggered main scheduler.
        var result: Boolean? = null
        // With io on the trampoline, the emission happens inside `advanceTimeBy` below, not at
        // subscribe time.
        launcher.observeAvailable().subscribe { result = it }
        clock.advanceTimeBy(6, TimeUnit.SECONDS)
        return result
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Timed operators on the computation scheduler wait here until the test advances `clock`.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        app = RuntimeEnvironment.getApplication()
        // `create()` only: the activity is never started or resumed; it serves as the context
        // whose started activities are inspected.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
    }

    @After
    fun tearDown() {
        // Resets the scheduler hooks so later tests get RxJava's default schedulers.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun opensOnTheFirstSessionOfANewBuildAndThenEveryImpressionPeriod() {
        // First launch: the build is new (no build number saved yet) and the feature is on, so the
        // result is true, `OnboardingActivity` is started and `isOnboardingNew` is set.
        assertEquals(true, launch(feature(true)))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(true, OnboardingPreferences(app).isOnboardingNew)

        // Period 2 on the same storage: launch 2 gives false, launch 3 gives true.
        assertEquals(false, launch(feature(true)))
        assertEquals(true, launch(feature(true)))
    }

    @Test
    fun opensFromTheMainThreadOnceTheDelayIsOver() {
        // A separate main scheduler that holds delivery until `triggerActions`.
        val main = TestScheduler()
        RxAndroidPlugins.setMainThreadSchedulerHandler { main }

        // The computation delay has passed, but the result is still queued on `main`, so nothing
        // is delivered or started yet.
        assertNull(launch(feature(true)))
        assertNull(shadowOf(activity).nextStartedActivity)
        main.triggerActions()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun staysClosedForPremiumUsersDisabledFeatureOrAnOldBuild() {
        // Period 1 would open on every launch, so each false below comes from the one condition
        // changed before it.
        assertEquals(false, launch(feature(false, period = 1)))

        SubscriptionStore(app).setEnabled(true)
        assertEquals(false, launch(feature(true, period = 1)))

        SubscriptionStore(app).setEnabled(false)
        // Saving the current build number marks this build as no longer new.
        BuildVersionTracker(app, BuildVersionPrefs(app)).saveCurrentBuildNumber()
        assertEquals(false, launch(feature(true, period = 1)))
        // None of the three launches started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Strips the `logEvent ` prefix and keeps text up to the first space, which is the event name:
     * `logEvent offerwall_shown {…}` gives `offerwall_shown`.
     */
    private fun loggedEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.removePrefix("logEvent ").substringBefore(" ") }

    /** The onboarding as the launcher opens it, in the application's own graph, with its pages loaded. */
    private fun openOnboarding(): OnboardingActivity {
        // Restores the default schedulers, so the activity runs on the app's real threading rather
        // than the launcher tests' clock.
        tearDown() // the app's own schedulers
        // The device's decoder: every page sound is a short clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(150, 0) }
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Pages load asynchronously; this waits until the adapter reports all 4.
        assertTrue(waitForMainLooper { onboarding.findViewById<ViewPager>(R.id.vp_onboarding).adapter?.count == 4 })
        return onboarding
    }

    @Test
    @Config(application = RealGuitarApplication::class)
    fun nextWalksThePagesToTheTrialPageWhereBuyingStaysUnpaidAndCloseMarksTheOnboardingDone() {
        val onboarding = openOnboarding()
        val pager = onboarding.findViewById<ViewPager>(R.id.vp_onboarding)
        val next = onboarding.findViewById<TextView>(R.id.btn_next)
        assertEquals(onboarding.getString(R.string.new_onboarding_btn_title), next.text)

        // Three clicks move from index 0 to index 3, the trial page.
        repeat(3) { next.performClick() }
        assertEquals(3, pager.currentItem)
        // `single()` fails unless exactly one child of the pager is a trial view.
        val trial = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<BaseOnboardingTrialView>().single()
        assertEquals(onboarding.getString(R.string.new_onboarding_trial_title), trial.findViewById<TextView>(R.id.tv_title_trial).text)
        assertEquals(onboarding.getString(R.string.new_onboarding_trial_btn_subscribe), next.text)
        // The shipped config's price text, with the stand-in store's price in its place.
        assertTrue(waitForMainLooper { trial.findViewById<TextView>(R.id.tv_conditions).text.toString() == "Free for 3 days, then \$1.00 a year" })

        // Buying on the trial page: the stand-in store declines, the user stays unpaid and on the page.
        next.performClick()
        assertTrue(waitForMainLooper { loggedEvents().contains("onboarding_purchase_error") })
        // The purchase error leaves the subscription flag off.
        assertFalse(SubscriptionStore(app).isEnabled())
        assertFalse(onboarding.isFinishing)

        // Closing from the trial page finishes the activity through main-looper work.
        trial.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(waitForMainLooper { onboarding.isFinishing })
        assertTrue(OnboardingPreferences(app).wasOnboardingOpened)
        // Closing also saves the current build number, so a later launcher would stay closed for
        // this build.
        assertFalse(BuildVersionTracker(app, BuildVersionPrefs(app)).isNewBuild())
    }

    @Test
    @Config(application = RealGuitarApplication::class)
    fun theOfferwallIsOnOnlyWithItsFeatureAndItsCloseEndsTheOnboarding() {
        // Builds the onboarding model the way `AdsModule` provides it, with the same store feeding
        // both the page provider and the model, and blocks on its single result.
        fun offerwall(feature: KeyValueStore) = AdsModule().run {
            provideOnboardingModel(feature, providePageProvider(app, feature), OnboardingPreferences(app), BuildVersionTracker(app, BuildVersionPrefs(app)))
        }.isOfferwallEnabled().blockingGet()
        // The feature switched on gives true, and a default `OfferwallFeature` gives false.
        assertTrue(offerwall(store(OfferwallFeature(enabled = true))))
        assertFalse(offerwall(store(OfferwallFeature())))
        // A store that errors gives false: the model maps the failure to off instead of letting
        // `blockingGet` throw.
        assertFalse(offerwall(object : KeyValueStore {
            override fun <T : Any> get(key: String, clazz: Class<T>): Observable<T> = Observable.error(IllegalStateException("no config"))
        }))

        // With the feature on, a purchase hands the screen to the offerwall.
        val onboarding = openOnboarding()
        // Loading is hidden by hand, then the looper is idled so the posted UI work that shows the
        // offerwall runs.
        onboarding.hideLoading()
        shadowOf(Looper.getMainLooper()).idle()
        val container = onboarding.findViewById<ViewGroup>(R.id.flOnboardingContainer)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(8, container.findViewById<OfferwallGridLayout>(R.id.glOfferwall).childCount)
        assertTrue(waitForMainLooper { loggedEvents().contains("offerwall_shown") })

        container.findViewById<View>(R.id.ibOfferwallClose).performClick()
        // The offerwall's close finishes the onboarding at once, with no main-looper wait.
        assertTrue(onboarding.isFinishing)
    }
}
