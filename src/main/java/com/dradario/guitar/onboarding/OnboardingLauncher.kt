/*
 * Decides whether to open the onboarding screen automatically, and opens it. Building a launcher
 * adds one to the session count. observeAvailable first works out the open condition: it needs a
 * new build, the ToggleSettings flag off, the remote OnboardingFeature enabled, and the session
 * index landing on the impression period. It then waits six seconds and switches to the main
 * thread. If the condition holds and the activity still exists, it starts OnboardingActivity and
 * emits true; otherwise it emits false.
 */
package com.dradario.guitar.onboarding

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import prefs.build.BuildVersionChecker
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import io.reactivex.Observable
import app.onboarding.OnboardingPreferences
import app.service.KeyValueStore
import app.service.ToggleSettings
import session.SessionInfoResolver
import status.StatusProvider
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class OnboardingLauncher(
    activity: AppCompatActivity,
    private val iaPreferences: ToggleSettings,
    private val onboardingPreferences: OnboardingPreferences,
    private val featureProvider: KeyValueStore,
    private val sessionInfoResolver: SessionInfoResolver,
    private val appVersionProvider: BuildVersionChecker
) : StatusProvider {

    /**
     * A weak reference lets the activity be collected during the delay; if that happens, the
     * stream emits false.
     */
    private val activityRef = WeakReference(activity)

    init {
        // The count goes up once per launcher, and checkOpenCondition subtracts one from it to get
        // a zero-based session index.
        onboardingPreferences.incrementSessionCount()
    }

    override fun observeAvailable(): Observable<Boolean> {
        // checkOpenCondition() runs at once on the calling thread, so its preference reads and
        // writes happen there; only the subscription is moved to io.
        return checkOpenCondition()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .delay(6000L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap { condition ->
                val ref = activityRef.get()
                if (condition.canOpen && ref != null) {
                    openOnboarding(ref)
                    Observable.just(true)
                } else {
                    Observable.just(false)
                }
            }
    }

    private fun checkOpenCondition(): Observable<OnboardingOpenCondition> {
        if (sessionInfoResolver.isFirstSession) {
            // This runs again on each observeAvailable call during the first session.
            onboardingPreferences.isOnboardingNew = true
        }
        val iaEnabled = iaPreferences.isEnabled()
        // Example with impressionPeriod 3: counts 1, 4 and 7 give indices 0, 3 and 6, so the
        // onboarding opens; count 2 gives index 1, so it stays closed.
        val iSessionCount = onboardingPreferences.sessionCount - 1

        return if (appVersionProvider.isNewBuild() && !iaEnabled) {
            featureProvider.get(OnboardingFeature().key, OnboardingFeature::class.java)
                .flatMap {
                    // A null enabled value counts as disabled.
                    val enabled: Boolean = it.enabled ?: false
                    // Onboarding is offered once every impressionPeriod sessions
                    val i = iSessionCount % it.impressionPeriod!!
                    Observable.just(OnboardingOpenCondition(enabled && i == 0))

                }
                .onErrorReturn {
                    // Any upstream error, including one thrown inside flatMap, becomes the default
                    // closed condition, so the stream never fails.
                    OnboardingOpenCondition()

                }
        } else {
            Observable.just(OnboardingOpenCondition(false))

        }
    }

    private fun openOnboarding(context: Activity) {
        OnboardingActivity.start(context)
    }

    /**
     * The default of false is what onErrorReturn relies on.
     */
    private data class OnboardingOpenCondition(
        val canOpen: Boolean = false
    )

    companion object
}
