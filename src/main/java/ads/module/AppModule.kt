/*
 * Supplies the Dagger graph with the app-wide objects: configuration, consent, promos, files,
 * localization, billing helpers and the main screen. A singleton RouterHolder links two paths: the
 * ChordRepoListener writes the loaded repositories into it, and the same holder is handed to
 * ChordsScreen. ChordsScreen is bound as AppComponent and feeds GameScreen, so building GameScreen
 * first builds ChordsScreen. Methods without @Singleton return a new object on each injection,
 * while @Singleton ones are built once per component and then shared.
 */
package ads.module

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.config.AppConfig
import app.consent2.ConsentApplier
import app.consent2.ConsentCallbacks
import app.consent2.ConsentListenerAdapter
import app.ads4.BannerAdListener
import app.data.ChordGroupRepository
import app.game2.GameScreen
import app.onboarding.OnboardingPreferences
import app.promo5.PromoFeatureHolder
import app.resource.PackageChecker
import app.reward.UnlockSongCounter
import app.service.AppComponent
import app.service.KeyValueStore
import app.service.PageNavigator
import app.service.ToggleSettings
import app.service.UnlockStore
import session.SessionInfoResolver
import app.analytics3.PredictionTracker
import app.unlock2.SongUnlockStore
import analytics4.Analyst
import billing2.DelayScheduler
import billing2.IdleTimer
import billing2.PurchaseObserver
import billing2.RouterHolder
import billing3.BillingService
import chords.ChordRepoListener
import chords.ChordRepository
import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.android.GuitarFiles
import com.dradario.guitar.onboarding.OnboardingLauncher
import he.ConsentSdk as ConsentListener
import consent.navigation.ConsentListener as ConsentDelegate
import lanvitec.placement.LanviTecListener
import dagger.Module
import dagger.Provides
import di.factory.FamilyLibraryPromo
import di.factory.GuitarPlayPromo
import di.factory.ReviewPromo
import di.factory.EvdaNo
import di.factory.UnlockByRewardPromo
import javax.inject.Singleton
import json.ConfigDownloader
import localization.AssetLocalizer
import localization.LocalizationResolver
import sellator.SellatorChecker
import sellator.SellatorManager
import sellator.SubscriptionChecker
import network.NetworkSettings
import ads.AdvtManager
import app.chords2.ChordsScreen
import prefs.build.BuildVersionChecker
import promo4.PromoDispatcher
import promo4.PromoHandler
import status.StatusProvider

@Module
class AppModule {

    /**
     * Built once per component, with every flag off, the Google Play market and a count taken from
     * PackageChecker.check on the application.
     */
    @Provides
    @Singleton
    fun createAppConfig(application: Application): AppConfig =
        AppConfig.Builder(application.packageName)
            .setEnabled(false)
            .setTestMode(false)
            .setForceDialog(false)
            .setCount(PackageChecker.check(application))
            .setMarket(AppConfig.Market.GOOGLE_PLAY)
            .build()

    /**
     * Singleton, so the repositories listener and ChordsScreen share one RouterHolder.
     */
    @Provides
    @Singleton
    fun createReposHelper(): RouterHolder = RouterHolder()

    /**
     * Unscoped, so each request creates a new listener. Every one of them writes into the same
     * singleton RouterHolder.
     */
    @Provides
    fun createRepositoriesListener(
        repositoryForGameHelper: RouterHolder
    ): ChordRepoListener = object : ChordRepoListener {
        override fun onChordsLoaded(
            chordRepo: ChordRepository,
            chordSetRepo: ChordGroupRepository
        ) {
            // Both fields are set only when onChordsLoaded is called. Until then the holder keeps
            // whatever values it had before.
            repositoryForGameHelper.router = chordRepo
            repositoryForGameHelper.dialogRouter = chordSetRepo
        }
    }

    /**
     * ConsentApplier keeps the activity it is given. As a singleton it stays tied to the first
     * activity it was built with.
     */
    @Provides
    @Singleton
    fun createConsentDelegate(
        activity: AppCompatActivity,
        analyst: Analyst,
        preferences: ToggleSettings
    ): ConsentDelegate = ConsentApplier(activity, analyst, preferences)

    /**
     * Wraps the singleton ConsentDelegate, so the adapter and any direct users of the delegate
     * share one ConsentApplier.
     */
    @Provides
    @Singleton
    fun createConsentListener(consentListener: ConsentDelegate): ConsentListener =
        ConsentListenerAdapter(consentListener)

    /**
     * Unscoped, so each injection builds a new list. The list order fixes the order in which the
     * handlers are registered below.
     */
    @Provides
    fun createPromoHandlers(
        evdaNoHandler: EvdaNo,
        guitarPlayPromoHandler: GuitarPlayPromo,
        reviewPromoHandler: ReviewPromo,
        unlockByRewardPromoHandler: UnlockByRewardPromo,
        familyLibrarySetupPromoHandler: FamilyLibraryPromo
    ): List<PromoHandler> = listOf(
        evdaNoHandler,
        guitarPlayPromoHandler,
        reviewPromoHandler,
        unlockByRewardPromoHandler,
        familyLibrarySetupPromoHandler
    )

    /**
     * Each request gets its own PromoDispatcher. Its handlers are registered in list order:
     * EvdaNo, GuitarPlayPromo, ReviewPromo, UnlockByRewardPromo, then FamilyLibraryPromo.
     */
    @Provides
    fun createCustomPromoHandlers(customPromoHandlers: List<PromoHandler>): PromoDispatcher =
        PromoDispatcher().apply {
            customPromoHandlers.forEach { registerHandler(it) }
        }

    @Provides
    @Singleton
    fun createFiles(application: Application): Files {
        // The GuitarFiles instance is built from the application and its AssetManager, and one
        // instance is shared as the Files binding.
        return GuitarFiles(application, application.assets)
    }

    /**
     * One PredictionTracker is kept for the component. It is built from the Application context,
     * so it does not hold an activity.
     */
    @Provides
    @Singleton
    fun createLocalStorage(application: Application): PredictionTracker = PredictionTracker(application)

    /**
     * Needs the AppComponent, so ChordsScreen is built first. The translator is set through the
     * analytics property after construction, so the GameScreen constructor cannot use it.
     */
    @Provides
    @Singleton
    fun createGameRepositories(
        platformResolver: AppComponent,
        appConfig: AppConfig,
        translator: LocalizationResolver,
        repositoriesInitializeListener: ChordRepoListener
    ): GameScreen = GameScreen(
        platformResolver,
        appConfig,
        repositoriesInitializeListener
    ).apply {
        // Until this line runs, the analytics property does not hold the translator.
        this.analytics = translator
    }

    /**
     * Each injection gets a new Handler, but all of them post to the main looper, so their work
     * runs on the UI thread.
     */
    @Provides
    fun createMainHandler() = Handler(Looper.getMainLooper())

    /**
     * this is completely separate object from [unlockByRewardPromoPreferences]
     */
    @Provides
    fun createUnlockByInstagramPreferences(
        application: Application
    ): UnlockStore = SongUnlockStore(application)

    /**
     * Unscoped: each injection creates a new UnlockSongCounter, and setPage(0) is applied to it
     * before it is returned.
     */
    @Provides
    fun createUnlockByRewardPreferences(
        application: Application
    ): PageNavigator = UnlockSongCounter(application).apply {
        setPage(0)
    }

    /**
     * Built with the Application context rather than the activity. Each injection gets a distinct
     * layout.
     */
    @Provides
    fun createRootLayout(application: Application): RelativeLayout = RelativeLayout(application)

    /**
     * One SellatorChecker per component. It receives the singleton SellatorManager, so both share
     * one manager.
     */
    @Provides
    @Singleton
    fun createSellaTorResolver(
        featureProvider: KeyValueStore,
        sellaTorManager: SellatorManager,
        purchasePreferences: ToggleSettings
    ): SubscriptionChecker = SellatorChecker(
        featureProvider,
        sellaTorManager,
        purchasePreferences
    )

    @Provides
    @Singleton
    fun createSellaTorManager(application: Application) = SellatorManager(application)

    /**
     * Unscoped: NetworkSettings is created anew for each consumer of ConfigDownloader.
     */
    @Provides
    fun createNetworkPreferences(application: Application): ConfigDownloader =
        NetworkSettings(application)

    /**
     * Unscoped. Each StatusProvider is a new OnboardingLauncher that holds the current activity
     * and five other collaborators.
     */
    @Provides
    fun createOnboardingResolver(
        activity: AppCompatActivity,
        iaPreferences: ToggleSettings,
        onboardingPreferences: OnboardingPreferences,
        featureProvider: KeyValueStore,
        sessionInfoResolver: SessionInfoResolver,
        appVersionProvider: BuildVersionChecker
    ): StatusProvider = OnboardingLauncher(
        activity,
        iaPreferences,
        onboardingPreferences,
        featureProvider,
        sessionInfoResolver,
        appVersionProvider
    )

    /**
     * Built once, so the fresh objects from unscoped providers, such as the Handler,
     * RelativeLayout, PageNavigator and DelayScheduler, are created once for this screen.
     * reposHelper is the same singleton the ChordRepoListener fills. consentDelegate is requested
     * as ConsentCallbacks, a type that no method in this module provides.
     */
    @Provides
    @Singleton
    fun createPlatformResolver(
        activity: AppCompatActivity,
        advtManager: AdvtManager,
        networkPreferences: ConfigDownloader,
        handler: Handler,
        translator: LocalizationResolver,
        purchaser: BillingService,
        unlockByRewardPromoPreferences: PageNavigator,
        analyst: Analyst,
        featureProvider: KeyValueStore,
        lanviTec: LanviTecListener,
        purchasePreferences: ToggleSettings,
        onboardingResolver: StatusProvider,
        unlockByInstagramPromoPreferences: UnlockStore,
        sessionInfoResolver: SessionInfoResolver,
        featuresForNativeProvider: PromoFeatureHolder,
        reposHelper: RouterHolder,
        setOffDelayScreenSwitchOffListener: DelayScheduler,
        layout: RelativeLayout,
        rewardAdvtListener: BannerAdListener,
        consentDelegate: ConsentCallbacks,
        sellaTorResolver: SubscriptionChecker
    ): AppComponent = ChordsScreen(
        activity,
        advtManager,
        networkPreferences,
        handler,
        translator,
        purchaser,
        unlockByRewardPromoPreferences,
        analyst,
        featureProvider,
        lanviTec,
        purchasePreferences,
        onboardingResolver,
        unlockByInstagramPromoPreferences,
        sessionInfoResolver,
        featuresForNativeProvider,
        reposHelper,
        setOffDelayScreenSwitchOffListener,
        layout,
        rewardAdvtListener,
        consentDelegate,
        sellaTorResolver
    )

    /**
     * Each request wraps the BillingService in a new PurchaseObserver.
     */
    @Provides
    fun createPurchaseHelper(purchaser: BillingService): PurchaseObserver =
        PurchaseObserver(purchaser)

    @Provides
    fun createScreenOffManager(activity: AppCompatActivity) = IdleTimer(activity)

    /**
     * Returns the injected IdleTimer as a DelayScheduler. Because createScreenOffManager is
     * unscoped, each DelayScheduler request builds a new IdleTimer for the activity.
     */
    @Provides
    fun createScreenOffListener(
        screenOffManager: IdleTimer
    ): DelayScheduler = screenOffManager

    /**
     * One AssetLocalizer per component, so GameScreen and ChordsScreen receive the same
     * LocalizationResolver.
     */
    @Provides
    @Singleton
    fun createTranslator(activity: AppCompatActivity): LocalizationResolver {
        return AssetLocalizer(activity)
    }

}
