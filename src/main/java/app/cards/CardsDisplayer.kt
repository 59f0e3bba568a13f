/*
 * Connects the more-apps screen's views to a MoreAppsPresenter. At construction it sets up the
 * back button, card snapping and the cyclic layout manager. onStart attaches this view to the
 * presenter and onStop detaches it; the first showCards call also attaches it through
 * attachViewOnResume. showApps installs a fresh adapter and sizes the indicator. Its click and
 * scroll listeners turn wrapped adapter positions into app indices for the presenter.
 */
package app.cards

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dradario.moreapps.android.view.CycledViewIndicator
import com.dradario.moreapps.android.view.CyclicLayoutManager
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.guitar.R.id as MoreAppsResourceIds
import moreapps.ui.MoreAppsPresenter
import moreapps.ui.MoreAppsView

abstract class CardsDisplayer(private val rootView: View, private val activity: Activity, private val presenter: MoreAppsPresenter,
                              private val showBackButton: Boolean) : MoreAppsView, moreapps.CardsDisplayer {

    /**
     * This runs in the superclass constructor, before any subclass initializers. So rootView must
     * already contain all the referenced views when the object is built.
     */
    init {
        initViews()
    }

    /**
     * This only moves the indicator and leaves the list's scroll position unchanged.
     */
    override fun openAppAt(index: Int) {
        rootView.findViewById<CycledViewIndicator>(MoreAppsResourceIds.circleIndicator)
                .setCurrentPosition(index)
    }

    /**
     * The list jumps without animation, and the indicator is moved to the same index.
     */
    override fun showAppAt(index: Int) {
        rootView.findViewById<RecyclerView>(MoreAppsResourceIds.rvApps)
                .scrollToPosition(index)
        rootView.findViewById<CycledViewIndicator>(MoreAppsResourceIds.circleIndicator)
                .setCurrentPosition(index)
    }

    override fun showCards(firstTimeCalled: Boolean) {
        if (firstTimeCalled) {
            presenter.attachViewOnResume(this)
        }
    }

    override fun hideLoading() {
        Log.d("CardsDisplayer", "hideBanner")
    }

    override fun startPurchase(sku: String) {
        presenter.onPurchase(sku)
    }

    override fun onStart() {
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
    }

    override fun setTitle(title: String) {
        rootView.findViewById<TextView>(MoreAppsResourceIds.tvTitle).text = title
    }

    override fun showApps(apps: List<AppModel>) {
        val appCardAdapter = AppCardAdapter(apps, Glide.with(activity))
        rootView.findViewById<CycledViewIndicator>(MoreAppsResourceIds.circleIndicator).setItemCount(apps.size)
        rootView.findViewById<RecyclerView>(MoreAppsResourceIds.rvApps).adapter = appCardAdapter
        // The scroll listener takes the app count of this call, so its index wrapping matches this
        // adapter's list.
        addScrollListener(rootView.findViewById(MoreAppsResourceIds.rvApps), apps.size)
        appCardAdapter.setClickListener(object : AppCardAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The adapter position wraps around the app count; for example, position 7 with 5
                // apps becomes app 2.
                presenter.onItemClick(position % apps.size)
            }
        })
    }

    private fun initViews() {
        if (showBackButton) {
            // A tap on the back button only calls canShowApps on the presenter. When
            // showBackButton is false, the button is hidden and gets no listener.
            rootView.findViewById<ImageButton>(MoreAppsResourceIds.ivBackButton).setOnClickListener { presenter.canShowApps() }
        } else {
            rootView.findViewById<ImageButton>(MoreAppsResourceIds.ivBackButton).visibility = View.GONE
        }
        // The snap helper settles the list on a single card after a fling, so the middle of the
        // visible range lines up with that card.
        val mSnapHelper = LinearSnapHelper()
        mSnapHelper.attachToRecyclerView(rootView.findViewById(MoreAppsResourceIds.rvApps))
        rootView.findViewById<RecyclerView>(MoreAppsResourceIds.rvApps).layoutManager = CyclicLayoutManager(rootView.context)
    }

    private fun addScrollListener(recyclerApps: RecyclerView, itemsCount: Int) {
        recyclerApps.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // the item in the middle of the visible range counts as the current one
                    val layoutManager = recyclerView.layoutManager as CyclicLayoutManager
                    val startVisibleIndex = layoutManager.findFirstVisiblePosition()
                    val lastVisibleIndex = layoutManager.findLastVisiblePosition()
                    // Integer division rounds down. For example, visible positions 3 to 5 give 4,
                    // and 3 to 4 give 3.
                    val visibleIndex = startVisibleIndex + (lastVisibleIndex - startVisibleIndex) / 2
                    updateIndicator(visibleIndex, itemsCount)
                }
            }
        })
    }

    private fun updateIndicator(newPosition: Int, itemsCount: Int) {
        // the list is cyclic, so adapter positions wrap around the real app count
        val appIndex = newPosition % itemsCount
        // Unlike most of the code here, this check is against the raw position, not the wrapped
        // index. The presenter is told only when the wrapped index differs from the indicator's
        // current position, so a scroll that settles on the same app reports nothing.
        if (newPosition != RecyclerView.NO_POSITION
                && rootView.findViewById<CycledViewIndicator>(MoreAppsResourceIds.circleIndicator).getCurrentPosition() != appIndex) {
            presenter.onItemViewed(appIndex)
        }
    }
}
