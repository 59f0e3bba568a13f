/*
 * Shows a full-screen promo image whose URL, campaign id and timeout come from intent extras, then
 * closes with a cancel, click or failure result. onCreate checks the extras and inflates the
 * layout, and onStart starts loading the image. The load waits for dependencies published to
 * promosDependenciesSubject and races a delayed timeout runnable on the main-thread handler.
 * onStop disposes the subscription and clears the handler, so each start begins a fresh load.
 */
package com.dradario.custompromos.promos.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.dradario.guitar.R
import ui2.hasAllExtras
import ui2.setImmersiveMode
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import promo6.PromoStrategyRegistry
import java.util.concurrent.TimeUnit

internal class BannerActivity : FullscreenOrientatedActivity() {

    private var subscription: Disposable? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Throws if the extra is absent; it is read only from the image click listener, which exists
     * only after hasRequiredParams passed.
     */
    private val campaignId: String
        get() = intent.getStringExtra("campaignId")!!

    /**
     * Each access looks the view up again, and requireViewById throws if the id is missing, so
     * these getters are valid only after setContentView in setupViews.
     */
    private val progressBar: View
        get() = requireViewById(R.id.progressBar)
    private val imageView: ImageView
        get() = requireViewById(R.id.imageView)
    private val buttonClose: View
        get() = requireViewById(R.id.buttonClose)

    private fun hasRequiredParams(): Boolean {
        // The lambda logs whichever key it is given.
        return intent.hasAllExtras(arrayOf("campaignId", "imageUrl", "timeoutSeconds")) {
            reportError("Can't find parameter with key '$it' in intent. Closing promo.")
        }
    }

    private fun closePromo() {
        finishWithCancel()
    }

    private fun loadImage() {
        val imageUrl = intent.getStringExtra("imageUrl")!!
        // The default of 0 is not reached in practice because the extra was checked in onCreate; a
        // value of 5 schedules the timeout 5000 ms out.
        val timeoutSeconds = intent.getIntExtra("timeoutSeconds", 0)

        val runnable = Runnable {
            reportWarning("Can't load image due to timeout. Url: $imageUrl. Timeout seconds: $timeoutSeconds")
            finishWithFailure()
        }

        // The subject replays its latest value, so dependencies published before onStart start the
        // load at once; later emissions each trigger another load.
        subscription = promosDependenciesSubject
                .flatMapSingle(BannerImageLoader(imageUrl))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer { bitmap ->
                    handler.removeCallbacks(runnable)
                    progressBar.visibility = View.GONE
                    imageView.setImageBitmap(bitmap)
                }, Consumer { e ->
                    reportError("Can't load image. Error: $e")
                    finishWithFailure()
                })

        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()))
    }

    private fun setupViews() {
        setContentView(R.layout.activity_banner)
        imageView.setOnClickListener {
            // The strategy gets this activity and a callback that closes with the click result.
            PromoStrategyRegistry.getStrategy(campaignId).execute(this, this::closePromoWithClickAction)
        }
        buttonClose.setOnClickListener { closePromo() }
    }

    /**
     * Back press counts as a cancel, exactly like the close button.
     */
    override fun onBackPressed() {
        finishWithCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (hasRequiredParams()) {
            setupViews()
        } else {
            finishWithFailure()
        }
    }

    override fun onStart() {
        super.onStart()
        loadImage()
    }

    override fun onStop() {
        super.onStop()
        subscription?.dispose()
        // Passing null drops every pending runnable, including the timeout, so a stopped screen is
        // not later finished by a stale timeout.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // System bars can return while focus is lost, so immersive mode is reapplied each time
        // focus comes back.
        if (hasFocus) {
            setImmersiveMode()
        }
    }

    private fun reportError(message: String) {
        Log.e("BannerActivity", message)
    }

    private fun reportWarning(message: String) {
        Log.w("BannerActivity", message)
    }
}
