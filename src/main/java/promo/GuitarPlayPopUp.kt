/*
 * Shows a full-screen cross-promo dialog for another game. Its background image comes from an
 * argument URL, with a bundled fallback drawable. Tapping the image reports a positive result,
 * launches the game through LanviTecListener using the feature's appUrl, and dismisses the dialog.
 * The close button stays hidden until the feature's closeTime in seconds has passed. If the game
 * package is already installed, showDialog reports a dismissal and a false result instead of
 * showing anything.
 */
package promo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.resource.PackageChecker
import app.service.KeyValueStore
import com.bumptech.glide.Glide
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import com.dradario.promo.popup.feature.GuitarPlayPopUpFeature
import lanvitec.placement.LanviTecListener
import di.factory.PromoResultListener
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import promo5.PromoPlacement
import promo5.launchLanviTec

class GuitarPlayPopUp : PromoDialogFragment() {

    companion object {
        /**
         * If loading from this URL fails, the bundled drawable is shown instead.
         */
        private const val ARG_CROSS_PROMO_IAMGE_URL = "argument_cross_promo_image_url"
    }

    // @formatter:off
    @Inject
    lateinit var featureProvider: KeyValueStore

    @Inject
    lateinit var lanviTec: LanviTecListener

    @Inject
    lateinit var promoClosedHandler: PromoResultListener
    // @formatter:on

    override val promoTag: String
        get() = popUpTag

    private var feature = GuitarPlayPopUpFeature.DEFAULT
    private val popUpTag = "GuitarPlayPromoPopUp"
    /**
     * Holds the close-button timer so that a recreated view or onDestroyView can cancel it.
     */
    private var closeTimeDisposable: Disposable? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_promo_guitar_play, container, false)
        val imageUrl = arguments?.getString(ARG_CROSS_PROMO_IAMGE_URL)
        // Glide.with(view) ties the image request to this view's lifecycle.
        Glide.with(view).load(imageUrl).error(R.drawable.image_promo_guitar_play).into(view.findViewById<ImageView>(R.id.iv_background))
        view.requireViewById<View>(R.id.iv_background).setOnClickListener(::onPlayClicked)
        view.requireViewById<View>(R.id.iv_close).setOnClickListener(::onCloseClicked)
        return view
    }

    override fun injectDependencies() {
        // Throws if the fragment is unattached or the host is not a GameActivity.
        injectFrom(requireActivity() as GameActivity)
    }

    private fun injectFrom(activity: GameActivity) {
        activity.gameActivitySubComponent
            .getFragmentInjectorBuilder()
            .build()
            .injectFragment(this)
    }

    /**
     * A null appUrl launches nothing. The subscription is not kept, so it can complete after the
     * dialog is gone.
     */
    @SuppressLint("CheckResult")
    private fun openLanviTecGame() {
        // Subscribes with a success handler, leaving the error handler at its default
        loadFeatureSingle().subscribeBy(onSuccess = { loaded: GuitarPlayPopUpFeature ->
            loaded.appUrl?.let { appUrl ->
                lanviTec.launchLanviTec(appUrl, "com.dradario.guitar.game.player", PromoPlacement.BANNER_0L)
            }
        })
    }

    private fun loadFeatureSingle(): Single<GuitarPlayPopUpFeature> {
        val defaultFeature = GuitarPlayPopUpFeature()
        // firstOrError takes the store's first emission. An empty stream or an error both resolve
        // to a freshly built default feature through onErrorReturn.
        return featureProvider[
            defaultFeature.key,
            GuitarPlayPopUpFeature::class.java
        ]
            .firstOrError()
            .onErrorReturn { defaultFeature }
            .onErrorResumeNext { Single.just(feature) }
    }

    override fun showDialog(activity: AppCompatActivity, tag: String) {
        val appInstalled = PackageChecker.isAppInstalled(activity, "com.dradario.guitar.game.player")

        // The installed check uses the same package id that openLanviTecGame launches.
        if (appInstalled) {
            listener?.onDismissed()
            // Not attached yet, so the handler is injected from the given activity.
            if (!::promoClosedHandler.isInitialized) injectFrom(activity as GameActivity)
            promoClosedHandler.onPromoResult(false)
        } else {
            super.showDialog(activity, tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a translucent full-screen theme with no title bar, so the image fills the screen.
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
        )
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The close button appears once the feature's close time has passed
        closeTimeDisposable?.dispose()
        // The feature is loaded on the io scheduler and then held back for closeTime seconds, so a
        // closeTime of 5 shows the close button about five seconds after the view is created. The
        // result returns to the main thread because it touches a view.
        closeTimeDisposable = loadFeatureSingle()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap { loaded: GuitarPlayPopUpFeature ->
                Single.just(loaded)
                    .delay(loaded.closeTime, TimeUnit.SECONDS)
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                v.requireViewById<View>(R.id.iv_close).isVisible = true
            }, {
                it.printStackTrace()
            })
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops a pending timer from reaching into a view
        // that is being destroyed.
        closeTimeDisposable?.dispose()
        closeTimeDisposable = null
        super.onDestroyView()
    }

    /**
     * Runs only while the dialog exists. The steps go in order: listener onLike, a true result,
     * the game launch, then dismiss.
     */
    private fun onPlayClicked(v: View) {
        dialog?.let {
            listener?.onLike(it)
            promoClosedHandler.onPromoResult(true)
            openLanviTecGame()
            dismiss()
        }
    }

    /**
     * Reports the false result before onDontLike, the reverse of the order used on the play path.
     */
    private fun onCloseClicked(v: View) {
        dialog?.let {
            promoClosedHandler.onPromoResult(false)
            listener?.onDontLike(it)
            dismiss()
        }
    }

}
