/*
 * Shows a card screen in a fragment and drives a card displayer from the fragment lifecycle. The
 * feature comes from the arguments. A retained view model keeps one presenter and one resolver
 * across recreation, and each new view rebinds that resolver to the current activity and fragment.
 * The displayer is built in onViewCreated and then gets start, stop and resume calls, with a flag
 * marking the first resume. SKU selections from the resolver, and the close that follows an empty
 * card list, go out to a ClickListener2 found on the activity or the parent fragment.
 */
package moreapps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import analytics4.Analyst
import app.cards.CardsDisplayer as MoreAppsCardsDisplayer
import com.dradario.guitar.R.layout as ResLayout
import app.moreapps2.MoreAppsPresenterImpl
import app.player.AudioPlayer
import audio.SoundPlayer
import com.dradario.moreapps.model.entity.MoreAppsFeature
import lanvitec.placement.LanviTecListener

open class MoreAppsFragment : Fragment() {
    private lateinit var cardsDisplayer: CardsDisplayer //IMPORTANT: initialize in onViewCreated
    /**
     * True once onResume has run; it is saved in the state bundle so a recreated fragment does not
     * report a first showing again.
     */
    private var resumed = false

    open var feature: MoreAppsFeature? = null
    open var analyst: Analyst? = null
    /**
     * When left null, initViewModel falls back to a SoundPlayer built on the application.
     */
    open var adsProvider: AudioPlayer? = null
    lateinit var lanviTec: LanviTecListener
    var clickListener: ClickListener2? = null

    // PRIVATE

    private fun attachListener() {
        // The activity wins over the parent fragment; when neither implements ClickListener2, the
        // value already assigned is kept.
        clickListener = when {
            activity is ClickListener2 -> activity as ClickListener2
            parentFragment is ClickListener2 -> parentFragment as ClickListener2
            else -> clickListener
        }
    }

    private fun setupViewModel(viewModel: MoreAppsViewModel, analyst: Analyst?) {
        initViewModel(viewModel, analyst)
        // A retained resolver still holds the previous activity and fragment after recreation, so
        // both are rebound on every view creation.
        viewModel.resolver?.setActivity(requireActivity())
        viewModel.fragment = this
    }

    private fun initViewModel(viewModel: MoreAppsViewModel, analyst: Analyst?) {
        // Built only on first creation; later calls keep the first feature and lanviTec.
        // lanviTec must be set before onViewCreated, or the lateinit access throws.
        if (viewModel.data == null) {
            val activity = requireActivity()
            // The callback goes through viewModel.fragment rather than capturing this fragment, so
            // a resolver kept across recreation reaches whichever fragment setupViewModel bound
            // last.
            val resolver = object : MoreAppsResolver(activity, feature, lanviTec) {
                override fun onSkuSelected(sku: String) {
                    viewModel.fragment?.notifySkuSelected(sku)
                }
            }
            val adsProvider = adsProvider ?: SoundPlayer(activity.application)
            viewModel.resolver = resolver
            viewModel.data = MoreAppsPresenterImpl(resolver, adsProvider, analyst)
        }
    }

    private fun shouldShowBackButton() = feature?.showBackButton ?: false

    private fun readArguments() {
        // A missing argument leaves any feature set directly on the property untouched; a value
        // that is not a MoreAppsFeature throws ClassCastException.
        arguments?.getSerializable(ARGUMENT_FEATURE)?.let {
            feature = it as MoreAppsFeature
        }
    }

    // VISIBLE

    protected open fun notifySkuSelected(sku: String) {
        clickListener?.onSkuSelected(sku)
    }
    // INDIRECT

    private fun dispatchClose() {
        clickListener?.onDismiss()
    }

    // ANDROID

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(ResLayout.activity_more_apps, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // True only on the very first resume: the first call gets true, and every later call gets
        // false, including after a saved true flag is restored.
        cardsDisplayer.showCards(!resumed)
        if (!resumed) {
            resumed = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated so the first-showing flag survives recreation.
        outState.putBoolean(BUNDLE_ALREADY_RESUMED, resumed)
    }


    override fun onStart() {
        super.onStart()
        // Safe to call because onViewCreated, which assigns cardsDisplayer, always runs before
        // onStart.
        cardsDisplayer.onStart()
    }

    override fun onStop() {
        super.onStop()
        cardsDisplayer.onStop()
    }


    /**
     * Hook for subclasses, called at the start of onViewCreated before the view model and card
     * displayer exist.
     */
    protected open fun setupViews() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        savedInstanceState?.let {
            resumed = it.getBoolean(BUNDLE_ALREADY_RESUMED)
        }
        val viewModel = ViewModelProviders.of(this).get(MoreAppsViewModel::class.java)
        setupViewModel(viewModel, analyst)
        val activity = requireActivity()
        // data is non-null here because initViewModel fills it when empty; an empty card list
        // closes the screen through the click listener.
        cardsDisplayer = object : MoreAppsCardsDisplayer(view, activity, viewModel.data!!, shouldShowBackButton()) {
            override fun showEmpty() {

                dispatchClose()
            }
        }
    }

    // IN

    interface Dismissible {
        fun onDismiss()
    }

    interface ClickListener2 : Dismissible {
        fun onSkuSelected(sku: String)
    }
    
    // OUT

    companion object {
        private const val ARGUMENT_FEATURE = "ARGUMENT_FEATURE"
        private const val BUNDLE_ALREADY_RESUMED = "BUNDLE_ALREADY_RESUMED"
    }
}
