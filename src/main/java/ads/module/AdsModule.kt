/*
 * Builds the onboarding and audio objects, with each provider returning a new concrete instance
 * behind an interface type. The outputs feed one another: providePageProvider yields the pages
 * provider that provideOnboardingModel takes. That repository and the player from
 * provideMusicPlayer then go into provideOnboardingPresenter. A caller wiring these by hand must
 * therefore build the pages provider, repository and player before the presenter. No state is kept
 * between calls.
 */
package ads.module

import android.app.Application
import app.attribution.AttributionDataSource
import app.audio.AudioManager2
import app.audio.AudioPlayer
import app.onboarding.OnboardingPreferences
import app.onboarding.OnboardingPresenter
import app.onboarding.OnboardingPresenter2
import app.onboarding.OnboardingRepository
import app.onboarding.OnboardingRepositoryImpl
import app.service.KeyValueStore
import analytics4.Analyst
import billing3.BillingService
import boardingpass.BoardingPassHandler
import he.ConsentFlow
import onboarding.OnboardingPagesLoader
import onboarding.OnboardingPagesProvider
import prefs.build.BuildVersionChecker

class AdsModule {

    fun provideMusicPlayer(application: Application): AudioPlayer = AudioManager2(application)

    fun provideOnboardingModel(
        featureProvider: KeyValueStore,
        pageProvider: OnboardingPagesProvider,
        onboardingPreferences: OnboardingPreferences,
        appVersionProvider: BuildVersionChecker
    ): OnboardingRepository = OnboardingRepositoryImpl(featureProvider, pageProvider, onboardingPreferences, appVersionProvider)

    fun provideOnboardingPresenter(
        purchaser: BillingService,
        model: OnboardingRepository,
        analyst: Analyst,
        musicPlayer: AudioPlayer,
        boardingPassHandler: BoardingPassHandler,
        attributionDataSource: AttributionDataSource,
        consentDialogHandler: ConsentFlow
    ): OnboardingPresenter = OnboardingPresenter2(purchaser, model, analyst, musicPlayer, boardingPassHandler, attributionDataSource, consentDialogHandler)

    fun providePageProvider(application: Application, featureProvider: KeyValueStore): OnboardingPagesProvider = OnboardingPagesLoader(application, featureProvider)
}
