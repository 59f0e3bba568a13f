/*
 * Hosts the libGDX guitar game screen and connects its injected ad, promo, consent, purchase and
 * screen-timeout collaborators to the activity lifecycle. onCreate must build and inject the
 * subcomponent before anything else, because every @Inject field is lateinit and only set by
 * injectGameActivity. After that it adds the game view to the injected layout, handles the launch
 * intent, starts predictions, registers promos and shows the consent dialog. Once ads report
 * initialization, the banner is added to the same layout and hidden. A purchase seen between
 * onStart and onStop removes the banner, and keep-screen-on is turned on by resume and touches and
 * off by pause and stop.
 */
package com.dradario.guitar

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.applovin.mediation.ads.MaxAdView
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.DradarioAndroidApplication
import com.badlogic.gdx.backends.android.GuitarAudio
import com.dradario.custompromos.promos.promo.PromoType
import com.dradario.onesignal.PushExtenderService
import di.GameActivityComponent
import he.ConsentFlow
import he.ConsentSdk
import billing2.IdleTimer
import billing2.PurchaseObserver
import io.reactivex.Observable
import ads.AdvtManager
import app.ads4.AdBannerController
import app.ads4.InitListener
import app.analytics3.PredictionTracker
import app.unlock.UnlockController
import app.promo5.PromoManager
import app.navigation.PromoNavigator
import promo4.PromoDispatcher
import app.promo4.AnalyticsEvent
import app.promo4.PromoCallback
import app.activity.ActivityResultRegistry
import app.flow2.FlagProvider
import app.consent2.ConsentCallbacks
import ads3.AdStatus
import ads3.InterstitialController
import io.reactivex.subjects.PublishSubject
import analytics4.Analyst
import app.game2.GameScreen
import app.android.hideSystemUi
import ui.transition.hide
import javax.inject.Inject

class GameActivity : DradarioAndroidApplication(),
                     PromoCallback,
                     ActivityResultRegistry,
                     AdStatus,
                     FlagProvider,
                     ConsentCallbacks,
                     InitListener
{
   @Inject lateinit var analyst: Analyst
   @Inject lateinit var readyToShowPromoSubject: PublishSubject<Unit>
   @Inject lateinit var appEventTracker: AdvtManager
   @Inject lateinit var purchaseChanges: PurchaseObserver
   @Inject lateinit var advtHolder: AdBannerController
   @Inject lateinit var firebasePredictionManager: PredictionTracker
   @Inject lateinit var dynamicLinksSubscriptionManager: UnlockController
   @Inject lateinit var consentResolver: ConsentSdk
   @Inject lateinit var consentDialogHandler: ConsentFlow

   // Not injected: assigned by initSubComponent, which also performs the injection of the fields
   // around it.
   lateinit var gameActivitySubComponent: GameActivityComponent
   @Inject lateinit var layout: RelativeLayout
   @Inject lateinit var bannerParams: RelativeLayout.LayoutParams
   @Inject lateinit var configHelperWrapper: PromoManager

   @Inject lateinit var promoNavigatorLifecycle: PromoNavigator
   @Inject lateinit var interstitialInterceptor: InterstitialController
   @Inject lateinit var customPromoInterceptor: PromoDispatcher

   @Inject lateinit var guitarGame: GameScreen
   @Inject lateinit var guitarFiles: Files
   @Inject lateinit var screenOffManager: IdleTimer

    // Created on the first getAudio call and reused afterwards.
    private var guitarAudio: GuitarAudio? = null
    // Holds one listener at a time; addListener overwrites any earlier one.
    private var activityResultListener: ActivityResultRegistry.ActivityResultListener? = null

    // Read from advtHolder on each access and may be null, so every use goes through ?.let.
    private val bannerAdView: MaxAdView?
        get() = advtHolder.bannerView

    override val readyState: Observable<Boolean>
        get() = configHelperWrapper.getPromoController().observeReadyState()

    override val interstitialEvents: PublishSubject<Unit>
        get() = readyToShowPromoSubject

    // Casts on each access; it throws if the application is not a RealGuitarApplication or
    // subclass.
    private val guitarApplication: RealGuitarApplication
        get() = application as RealGuitarApplication

    private fun handleLaunchIntent() {
        dynamicLinksSubscriptionManager.handleIntent(intent)
    }

    private fun initSubComponent() {
        // Passes this activity both as the activity and as the consent delegate, then injects it.
        // Any @Inject field read before this runs throws UninitializedPropertyAccessException.
        gameActivitySubComponent = guitarApplication.applicationComponent
            .getGameActivityBuilder()
            .setActivity(this)
            .setConsentDelegate(this)
            .build()
            .apply { injectGameActivity(this@GameActivity) }
    }

    private fun initGameView() {
        val config = AndroidApplicationConfiguration()
        config.useImmersiveMode = true
        val gameView = initializeForView(guitarGame, config)
        // The id lets the game view be found as R.id.view_game inside the layout.
        gameView.id = R.id.view_game
        layout.addView(gameView)
        // The same layout later receives the banner in onInitialized, so it must be the content
        // view.
        setContentView(layout)

        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale)
    }

    private fun registerPromos() {
        // Both promo types go to the same controller, which calls the matching handler by type.
        configHelperWrapper.getPromoController().registerPromo(PromoType.INTERSTITIAL, interstitialInterceptor)
        configHelperWrapper.getPromoController().registerPromo(PromoType.CUSTOM_PROMO, customPromoInterceptor)
    }

    private fun startPredictions() {
        firebasePredictionManager.trackPredictedPayer()
    }

    override fun onEvent(analyticsEvent: AnalyticsEvent) {
        configHelperWrapper.getPromoController().onEvent(analyticsEvent)
    }

    override fun onDaysSinceLastAppReset(daysSinceLastAppReset: Int) {
        configHelperWrapper.getPromoController().onDaysSinceLastAppReset(daysSinceLastAppReset)
    }

    override fun addListener(activityResultListener: ActivityResultRegistry.ActivityResultListener) {
        this.activityResultListener = activityResultListener
    }

    // Opens the consent SDK settings rather than closing anything in this activity.
    override fun dismiss() {
        consentResolver.showSettings()
    }

    // Reports whether the consent SDK currently allows personalized ads.
    override fun isShown(): Boolean = consentResolver.isPersonalized()

    override fun show() {
        consentDialogHandler.show()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each finger-down re-enables keep-screen-on, and the event still reaches super unchanged.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            screenOffManager.enableKeepScreenOn()
        }

        return super.dispatchTouchEvent(ev)
    }

    // Lazily wraps the backend audio with multiple sound pools; fewer streams per pool on API 22 and below
    override fun getAudio(): Audio {
        if (guitarAudio == null) {
            val audio = GuitarAudio(this, audio)
            audio.enableMultiSoundPool(6, if (Build.VERSION.SDK_INT <= 22) 4 else 2)
            guitarAudio = audio
        }

        // Never null here, because the block above assigns it on the first call.
        return guitarAudio!!
    }

    override fun getFiles(): Files {
        return guitarFiles
    }

    // Starts banner setup with this activity as host and returns its result stream.
    override fun observeFlag(): Observable<Boolean> = advtHolder.initBanner(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Super runs first, then the single registered listener, if any, gets the same arguments.
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListener?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay first: every step below reads injected fields.
        initSubComponent()
        hideSystemUi()
        initGameView()

        handleLaunchIntent()
        startPredictions()
        registerPromos()
        // Shown after the promo handlers are registered, so consent results reach a configured
        // promo controller.
        consentResolver.showDialog()

        // Registered last; when ads finish initializing, onInitialized attaches the banner.
        advtHolder.setInitListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner and drops the consent listener so neither keeps using a destroyed
        // activity.
        advtHolder.release()
        consentResolver.removeListener()
    }

    override fun onInitialized() {
        bannerAdView?.let {
            // Added with the injected layout params and then hidden, so it is not visible until
            // something later shows it.
            layout.addView(it, bannerParams)
            it.hide()
        }
    }

    override fun onPause() {
        super.onPause()
        advtHolder.pauseBanner()
        screenOffManager.disableKeepScreenOn()
    }

    override fun onResume() {
        super.onResume()
        // Reattached on every resume, as onPause only pauses the banner.
        advtHolder.attachActivity(this)
        screenOffManager.enableKeepScreenOn()
        promoNavigatorLifecycle.attach(this)
        // Reports an app open on each resume, not only the first launch.
        PushExtenderService.reportAppOpen(this, analyst)
    }

    override fun onStart() {
        super.onStart()
        // Observation starts on every onStart and is disposed in onStop, so at most one is active
        // per visible period.
        purchaseChanges.observePurchase {
            bannerAdView?.let {
                // Stops refreshing and removes the banner; nothing in this class adds it back.
                it.stopAutoRefresh()
                layout.removeView(it)
            }
        }
    }

    override fun onStop() {
        // Keep-screen-on state is released before super.onStop, together with the purchase
        // observation.
        screenOffManager.release()
        purchaseChanges.disposeObservation()
        super.onStop()
    }

    override fun removeListener(activityResultListener: ActivityResultRegistry.ActivityResultListener) {
        // Identity check: removing an older listener never clears a newer one that replaced it.
        if (this.activityResultListener === activityResultListener) this.activityResultListener = null
    }
}
