/*
 * Runs a paged onboarding flow that ends in a subscription purchase. On attach it stores the
 * feature config, logs attribution data, picks an onboarding id from attribution to load the
 * matching trial pages, preloads one audio track per productIds entry, tracks START and shows the
 * consent flow. Page callbacks play tracks and either scroll onward or, at page index 3, start a
 * purchase. Every purchase outcome funnels into handlePurchaseResult, which records it and closes
 * or keeps the screen. attributionParams and onboardingFeature are filled asynchronously and read
 * later by the price and purchase helpers, so early calls see their defaults.
 */
package app.onboarding

import analytics4.Analyst
import app.attribution.AttributionDataSource
import app.audio.AudioPlayer
import app.keys.BillingNotSupported
import app.keys.PurchaseException
import billing3.BillingService
import boardingpass.BoardingPassHandler
import boardingpass.event.BoardingPassEvent
import boardingpass.event.PageEvent
import com.dradario.guitar.onboarding.feature.OnboardingFeature
import com.dradario.guitar.onboarding.onboardingattribution.OnboardingAttributionFeature
import he.ConsentFlow
import extensions.empty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import notification.analytics.ActivityParams
import presenter.BasePresenter
import subscriptions.SubscriptionOffer
import ui.observeOnMainThread

class OnboardingPresenter2(
    private val purchaser: BillingService,
    private val model: OnboardingRepository,
    private val analyst: Analyst,
    private val player: AudioPlayer,
    private val boardingPassHandler: BoardingPassHandler,
    private val attributionDataSource: AttributionDataSource,
    private val consentDialogHandler: ConsentFlow
) : BasePresenter<OnboardingView2>(),
    OnboardingPresenter, AttributionListener {

    /**
     * Zero-based page index set by onPageSelected; it decides isLastPage and indexes productIds in
     * stopTrack.
     */
    private var selectedPosition: Int = 0
    private val purchaseCallback: () -> Unit = { handlePurchaseResult(PurchaseResult.PURCHASE) }
    /**
     * One audio path per page index; onPageChanged and stopTrack index into it by position, so it
     * needs an entry for every page reached.
     */
    private val productIds: List<String> = model.getButtonSoundPaths()
    private val errorCallback: () -> Unit = { handlePurchaseResult(PurchaseResult.ERROR) }
    /**
     * Filled only by the zip in attachView; getPriceText reads its "ob_version" key, which is
     * absent until that zip succeeds.
     */
    private val attributionParams: HashMap<String, String> = hashMapOf()
    /**
     * A default instance until getOnboardingFeature emits, so purchases started earlier use the
     * default productId.
     */
    private var onboardingFeature: OnboardingFeature = OnboardingFeature()

    override fun attachView(view: OnboardingView2) {
        super.attachView(view)

        model.getOnboardingFeature().subscribeBy {
            onboardingFeature = it
        }

        attributionDataSource.observeParams()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = { analyst.logEvent("onboarding_boarding_4_appsflyer", it) })

        // An error from either source or from resolveOnboardingId logs the default map and falls
        // back to the DEFAULT offer. For example, mediaStatus "non-organic" makes
        // attribution_cohort "true".
        Single.zip(model.getAttributionFeature(), attributionDataSource.observeAttribution()) { attributionFeature, attributionData ->
                attributionParams["media_source"] = attributionData.mediaStatus
                val onboardingId =
                    resolveOnboardingId(attributionFeature, attributionData.attributionMap)
                attributionParams["campaign_name"] = attributionData.attributionMap["campaign"] ?: String.empty()
                attributionParams["ob_version"] = onboardingId
                attributionParams["attribution_cohort"] =
                    (attributionData.mediaStatus == "non-organic").toString()
                onboardingId
            }
            .doOnSuccess { analyst.logEvent("onboarding_boarding_4_custom", attributionParams) }
            .doOnError { analyst.logEvent("onboarding_boarding_4_custom", defaultAttributionData()) }
            .onErrorResumeNext { Single.just(SubscriptionOffer.DEFAULT.id) }
            .flatMap { onboardingId -> model.getTrialPages(SubscriptionOffer.fromId(onboardingId)) }
            .observeOnMainThread()
            .subscribeBy(
                onError = { errorCallback() },
                onSuccess = { pages -> getView()?.showPages(pages, this) })

        // Runs right away, without waiting for the attribution chain above.
        loadTrialDetails()
        preloadTracks()
        boardingPassHandler.track(BoardingPassEvent.START)
        consentDialogHandler.show()
    }

    override fun detachView() {
        super.detachView()
        releaseTracks()
    }


    override fun onPageChanged(position: Int) {
        // Stops the previous page's track; at selectedPosition 0 the index is -1 and the check
        // skips it.
        val prevPosition = selectedPosition - 1
        if (prevPosition >= 0 && player.isPlaying(productIds[prevPosition])) {
            player.stop(productIds[prevPosition])
        }

        player.play(productIds[position])

        // Tests selectedPosition rather than the position argument, so it depends on
        // onPageSelected having run first.
        if (isLastPage()) {
            startPurchase(onboardingFeature.productId)
        } else {
            getView()?.scrollToPage(position + 1)
        }
    }

    override fun onPageSelected(position: Int) {
        boardingPassHandler.track(PageEvent(position + 1))
        selectedPosition = position
        getView()?.setCurrentPage(position)
        // On the purchase page, showPrice runs on every true loading emission from billing.
        if (isLastPage()) {
            getView()?.showLoading()
            subscribeToPurchaseState()
        } else {
            getView()?.showError()
            // Clearing disposables cancels what was added there, such as the purchase-state
            // subscription.
            stopPlayback()
        }
    }

    override fun onNextClicked() {
        // Pairs with onResumed, which logs the same event with "no".
        analyst.logEvent("ask_again_trial_notification", mapOf("button" to "yes"))
        startPurchase(onboardingFeature.productId)
    }

    override fun onSkipClicked() {
        getView()?.showNextPage()
    }


    /**
     * From the first page this passes -1 to scrollToPage.
     */
    override fun onBackPressed() {
        getView()?.scrollToPage(selectedPosition - 1)
    }

    override fun onStop() {
        stopTrack()
    }

    fun getCurrentTrack(): ActivityParams? = null

    override fun onButtonClicked(model: ActivityParams?) {
    }

    override fun onStartClicked() {
        // The handler is built before the async offer lookup; a failed lookup has no onError
        // handler here.
        val purchaseErrorHandler = createPurchaseErrorHandler()
        model.getAttributionSpecialOffer().observeOnMainThread()
            .subscribeBy(
                onSuccess = {
                    purchaser.purchase(
                        it.specialOfferProductId, "special offer source",
                        purchaseCallback, purchaseErrorHandler
                    )
                }
            )
    }

    /**
     * True shows the offerwall; false may show the ask-again popup or finish as FREE.
     */
    override fun onAttributionCase(attributionCase: Boolean) {
        if (attributionCase) {
            showAttributionPage()
        } else {
            onContinueWithoutTrial()
        }
    }

    override fun onDismissed() {
        startPurchase(onboardingFeature.productId)
    }

    override fun onResumed() {
        analyst.logEvent("ask_again_trial_notification", mapOf("button" to "no"))
        handlePurchaseResult(PurchaseResult.FREE)
    }


    private fun showAttributionPage() {
        getView()?.showOfferwall()
    }

    /**
     * Falls back to the trial offer when the product or its price is missing, for example before
     * billing has loaded products.
     */
    private fun showPrice(iPurchaser: BillingService) {
        val product =
            iPurchaser.getProduct(onboardingFeature.productId)
        if (product == null || product.price == null) {
            getView()?.showTrialOffer()
        } else {
            getView()?.showPrice(
                getPriceText(), product,
                onboardingFeature.isIntroOfferEnabled,
                onboardingFeature.boldPrice
            )
        }
    }

    /**
     * The when covers the listed offers with no else branch, splitting them into non-organic and
     * organic price text.
     */
    private fun getPriceText(): String =
        when (SubscriptionOffer.fromId(attributionParams["ob_version"] ?: "")) {
            SubscriptionOffer.ATTRIBUTION,
            SubscriptionOffer.ATTRIBUTION_WITH_SPEC_OFFER,
            SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION,
            SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION,
            SubscriptionOffer.TIMELINE_ATTRIBUTION
            -> onboardingFeature.priceTextNonOrganic
            SubscriptionOffer.DEFAULT,
            SubscriptionOffer.MULTI_SUBSCRIPTION_GUITAR,
            SubscriptionOffer.MULTI_SUBSCRIPTION_GAME_BOX,
            SubscriptionOffer.TIMELINE
            -> onboardingFeature.priceTextOrganic
        }

    private fun loadTrialDetails() {
        model.getReturnNotification()
            .observeOnMainThread().subscribeBy { getView()?.showReturnNotification(it) }
    }

    // The fourth page is the purchase page
    private fun isLastPage(): Boolean =
        selectedPosition == 3


    /**
     * Only FREE and PURCHASE mark onboarding seen; ERROR is tracked as a non-purchase. Tracking
     * still happens when no view is attached. A purchase with the offerwall enabled hides loading
     * and keeps the screen; any other result closes it.
     */
    private fun handlePurchaseResult(result: PurchaseResult) {
        val isPurchase = result == PurchaseResult.PURCHASE
        if (result != PurchaseResult.ERROR) {
            getCurrentTrack()
            model.markOnboardingSeen()
        }
        boardingPassHandler.track(BoardingPassEvent.forPurchase(isPurchase))
        val view = getView() ?: return
        if (isPurchase) {
            model.isOfferwallEnabled().observeOnMainThread().subscribeBy {
                if (it) view.hideLoading() else view.close()
            }
        } else {
            view.close()
        }
    }

    /**
     * Errors that are not PurchaseException show the trial offer first. BillingNotSupported tries
     * the ask-again popup only when auto-showing is enabled; any other error is logged with its
     * message or a fallback text. The current track is stopped in every case.
     */
    private fun createPurchaseErrorHandler(): (Throwable) -> Unit = {
        if (it !is PurchaseException) {
            getView()?.showTrialOffer()
        }
        when (it) {
            is BillingNotSupported -> {
                model.isAskAgainAutoShowing().filter { it }
                    .subscribeBy(onSuccess = { canShowAskAgainPopup() })
            }
            else -> {
                analyst.logEvent("onboarding_purchase_error", mapOf("message" to (it.message ?: "Error during purchase")))
            }
        }
        stopTrack()
    }

    private fun stopTrack() {
        // Uses selectedPosition as the index, so it stops the selected page's track.
        player.stop(productIds[selectedPosition])
    }

    private fun stopPlayback() {
        disposables.clear()
    }

    private fun releaseTracks() {
        // Unloads every preloaded path before disposing the player itself.
        productIds.forEach { player.unload(it) }
        player.dispose()
    }

    private fun preloadTracks() {
        productIds.forEach { player.load(it, true) }
    }

    private fun startPurchase(productId: String) {
        // model.onboardingId goes in the same argument slot as the "special offer source" string
        // in onStartClicked.
        purchaser.purchase(
            productId,
            model.onboardingId,
            purchaseCallback,
            createPurchaseErrorHandler()
        )
    }

    private fun subscribeToPurchaseState() {
        // Kept in disposables so stopPlayback can cancel it; each onPageSelected on the last page
        // adds one more subscription.
        disposables += purchaser.observeLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    showPrice(purchaser)
                }
            }
    }

    fun onContinueWithoutTrial() {
        // Finishes as FREE only when no popup was shown; if the popup is up, the flow is not
        // finished here.
        if (!canShowAskAgainPopup()) handlePurchaseResult(PurchaseResult.FREE)
    }

    private fun canShowAskAgainPopup(): Boolean {
        val priceValue =
            (purchaser.getProduct(onboardingFeature.productId)?.price ?: "")

        // True when a price string exists. A missing product gives "" and so no popup.
        val priceIsNotFound = priceValue.isNotEmpty()
        val canShowPopup = priceIsNotFound && onboardingFeature.needShowAskAgainPopup
        if (canShowPopup) {
            getView()?.showPriceAndPeriod(priceValue, onboardingFeature.periodTypeSubscription)
        }
        return canShowPopup
    }

    override fun onTrialClicked() {
        startPurchase(onboardingFeature.productId)
    }

    private fun defaultAttributionData() = mapOf(
        "media_source" to "organic",
        "campaign_name" to "non-attribution",
        "attribution_cohort" to "false",
        "ob_version" to SubscriptionOffer.DEFAULT.id
    )

    companion object

    // Picks the onboarding of the first attribution whose target matches any attribution value
    private fun resolveOnboardingId(
        attributionFeature: OnboardingAttributionFeature,
        attributionData: Map<String, String>
    ): String {
        // Attribution order matters, because the first entry whose target equals any attribution
        // value, ignoring case, wins. For example, a target "tiktok" matches a value "TikTok" and
        // yields that entry's onboardingId. No match, or a matched entry with an empty id, falls
        // back to defaultOnboardingId.
        val onboardingId = attributionFeature.attributions.asSequence()
            .filter { data ->
                attributionData.values.any {
                    it.equals(
                        data.target,
                        true
                    )
                }
            }
            .map { it.onboardingId }
            .firstOrNull() ?: ""

        return onboardingId.ifEmpty {
            attributionFeature.defaultOnboardingId
        }
    }

    private enum class PurchaseResult {
        FREE, PURCHASE, ERROR
    }
}
