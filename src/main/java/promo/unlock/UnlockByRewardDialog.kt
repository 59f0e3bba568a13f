/*
 * Promo dialog offering to unlock content by watching a rewarded video, acting as the passive view
 * for UnlockByRewardPresenter. After injection, onViewCreated wires the close and OK buttons,
 * copies the title, description, button text and song count from the fragment arguments, and only
 * then attaches the presenter. From then on the presenter drives the dialog: it toggles
 * touchability, asks for a rewarded video and hides the dialog. The video is shown through
 * AutoHider with RewardCallbacks, which maps lock to failure and unlock to success, each first
 * hiding the progress indicator. UI changes are posted with runOnUiThread, so they run on the main
 * thread whichever thread calls them.
 */
package promo.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.resource.setImmersive
import app.service.AppComponent as PlatformResolver
import app.ui3.AutoHider
import app.ui3.Locker
import app.ui3.ImpressionResolver as RewardedVideoResolver
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import javax.inject.Inject
import promo.PromoDialogFragment

/**
 * requireViewById throws if the id is absent, so a layout missing any of these views fails on
 * first access.
 */
private val View.progress: View get() = requireViewById(R.id.progress)
private val View.tv_title: TextView get() = requireViewById(R.id.tv_title)
private val View.tv_description: TextView get() = requireViewById(R.id.tv_description)
private val View.iv_close: View get() = requireViewById(R.id.iv_close)
private val View.btn_ok: Button get() = requireViewById(R.id.btn_ok)

class UnlockByRewardDialog : PromoDialogFragment(), UnlockByRewardView {

    private val tag = "UnlockByRewardPromoDialog"

    @Inject lateinit var presenter: UnlockByRewardPresenter

    @Inject
    lateinit var platformResolver: PlatformResolver

    override val promoTag: String get() = tag

    // Does nothing if the fragment has no activity at call time, or no view when the posted block
    // runs.
    private fun showProgress(visible: Boolean) {
        activity?.runOnUiThread {
            view?.progress?.isVisible = visible
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_unlock_by_reward, container, false).run {
            // A spec of 0 is UNSPECIFIED, so the description is given a fixed width equal to the
            // layout's natural width.
            measure(0, 0)
            tv_description.layoutParams = LinearLayout.LayoutParams(measuredWidth, WRAP_CONTENT)
            this
        }
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.setImmersive()
    }

    override fun injectDependencies() {
        (requireActivity() as GameActivity).gameActivitySubComponent
                .getUnlockByRewardInjectorBuilder()
                .build()
                .injectFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)

        view.iv_close.setOnClickListener(this::onCloseClicked)
        view.btn_ok.setOnClickListener(this::onOkClicked)


        // Binding runs before attachView, so the song count is already set when the view is
        // attached.
        bindArguments()
        presenter.attachView(this)
    }

    override fun onDetach() {
        super.onDetach()
        // This pairs with attachView in onViewCreated, so the presenter stops calling back into a
        // detached fragment.
        presenter.detachView()
    }

    override fun setTouchable(touchable: Boolean) {
        activity?.runOnUiThread {
            if (touchable) {
                dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else {
                // Passing FLAG_NOT_TOUCHABLE as both the value and the mask sets only that bit,
                // which blocks touches while the video flow runs.
                dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    override fun hide() {
        dismissAllowingStateLoss()
        // The listener is notified only while a dialog object still exists.
        dialog?.let { listener?.onDontLike(it) }
    }

    private fun bindArguments() {
        val args = arguments ?: return
        // A missing key or a null view leaves the layout's own text unchanged.
        val setText: (TextView?, String) -> Unit = { targetView, key ->
            args.getString(key)?.let { targetView?.text = it }
        }
        // getInt returns 0 when song_count is absent.
        val songCount = args.getInt("song_count")
        presenter.setSongCount(songCount)

        setText(view?.tv_title, "title")
        setText(view?.tv_description, "description")
        setText(view?.btn_ok, "btn_title")
    }

    private fun onCloseClicked(v: View) {
        presenter.onCloseClick()
    }

    private fun onOkClicked(v: View) {
        presenter.onUnlockClick()
    }

    override fun showRewardedVideo(onSuccess: () -> Unit, onFail: () -> Unit) {
        showProgress(true)
        // The `as` cast throws ClassCastException if the injected component does not implement the
        // rewarded-video resolver type.
        AutoHider.show(
            null,
            0,
            platformResolver as RewardedVideoResolver,
            RewardCallbacks(
                onSuccess = {
                    showProgress(false)
                    onSuccess()
                },
                onFail = {
                    showProgress(false)
                    onFail()
                }
            ),
            "unlock_by_reward_dialog"
        )
    }

    // Adapts Locker to the two callbacks: lock means the reward failed, and unlock means it
    // succeeded.
    class RewardCallbacks(
        private val onSuccess: () -> Unit,
        private val onFail: () -> Unit
    ) : Locker {
        override fun lock() {
            onFail.invoke()
        }

        override fun unlock() {
            onSuccess.invoke()
        }
    }

    companion object
}
