/*
 * Shows a grid of app tiles and opens a store link when one is tapped, with a close button and a
 * link to all apps. The fragment feeds view events into OfferwallViewModel and renders its
 * streams: grid clicks go in through onAppClicked, come back throttled as appUrls, and end in
 * openUrl. Subscriptions live only as long as the view, while the view model lives until
 * onDestroy.
 */
package offerwall

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dradario.offerwall.OfferwallGridLayout

/**
 * A "Offerwall" fragment that displays a list of apps, given a package list.
 */
internal class OfferwallFragment : Fragment() {

    /**
     * Created with the fragment, so it survives view recreation but not the fragment itself.
     */
    private val viewModel = OfferwallViewModel()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement OfferwallAnalystProvider, or this cast throws
        // ClassCastException; the event is logged once per fragment creation.
        viewModel.logOfferwallShown((activity as OfferwallAnalystProvider).getAnalyst())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, 
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_offerwall, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses clear rather than dispose, so the same container can take new subscriptions when
        // the view is created again.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            findViewById<TextView>(R.id.tvOfferwallAllApps).text = getString(
                    R.string.offerwall_all_apps_button_template,
                    getString(R.string.offerwall_view_all))

            val gridLayout = findViewById<OfferwallGridLayout>(R.id.glOfferwall)
            // defaultApps emits its fixed array as soon as it is subscribed, so the grid is filled
            // during this call.
            disposables.addAll(
                    gridLayout.clicks
                            .subscribe { viewModel.onAppClicked(it) },
                    viewModel.defaultApps
                            .subscribe { gridLayout.setApps(it) },
                    viewModel.appUrls
                            .subscribe { openUrl(it) }
            )

            findViewById<View>(R.id.ibOfferwallClose).setOnClickListener {
                // The safe cast means a tap does nothing if the host provides no close listener.
                viewModel.onCloseClicked((activity as? CloseListenerProvider)?.getCloseListener())
            }

            findViewById<View>(R.id.tvOfferwallAllApps).setOnClickListener {
                openUrl("https://play.google.com/store/apps/developer?id=ExampleStudio")
            }
        }
    }

    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // If no app can handle the link, the exception is caught and the tap is dropped;
            // requireActivity throws if the fragment is detached.
            requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the URL; ignore.
        }
    }

}
