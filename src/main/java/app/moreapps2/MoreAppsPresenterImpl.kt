/*
 * Drives a "more apps" screen: attachView reloads the app group from the host, preloads each app's
 * sound preview, shows the list and restores the selected entry, and later calls react to swipes
 * and taps. selectedIndex is shared state: onItemViewed updates it, onItemClick acts only on it,
 * and impressions are logged for it. A tap leads to a purchase, to opening an installed app or to
 * a store link, and clicks, impressions, entry and exit are sent to the optional analytics.
 * detachView stops the previews, disposes the player and drops the view, so attachView must run
 * again before the view is used.
 */
package app.moreapps2

import analytics4.Analyst
import app.player.AudioPlayer
import moreapps.ui.MoreAppsHost
import moreapps.ui.MoreAppsPresenter
import moreapps.ui.MoreAppsView

class MoreAppsPresenterImpl(
    private val navigator: MoreAppsHost,
    private val player: AudioPlayer,
    private var analytics: Analyst?
) : MoreAppsPresenter {
    private var view: MoreAppsView? = null
    private val repository = navigator.appGroup
    private var selectedIndex = 0
    companion object {
        private const val EVENT_NAME = "more_apps_click"
        private const val EVENT_NAME_IMPRESSION = "more_apps_impression"
        private const val PARAM_VERSION = "version"
        private const val PARAM_VALUE = "new"
        private const val PARAM_APP_NAME = "appname"
    }

    override fun attachView(view: MoreAppsView) {
        this.view = view
        player.init()
        // The reload must finish before apps, their previews and title are read below.
        repository.reload()
        // Each preview sound is loaded before any item is shown, so playPreviewAt can play it
        // later.
        playPreviewsStart()
        view.hideLoading()

        repository.apps.let {
            if (it.isNotEmpty()) {
                view.showApps(it)
                // The index carries over from an earlier attach and falls back to 0 if the list is
                // now shorter, e.g. index 4 with 3 apps becomes 0.
                selectedIndex = clampIndex(selectedIndex, it.size)
                view.showAppAt(selectedIndex)
                view.openAppAt(selectedIndex)
            }
        }
        view.setTitle(repository.title)
    }

    override fun attachViewOnResume(view: MoreAppsView) {
        logSimpleEvent("enter_moreapps")
        logImpression()
        view.hideLoading()
    }

    override fun onItemClick(index: Int) {
        // Only a tap on the item already in focus does anything, and a tap on any other index is
        // ignored. A non-empty product id is checked before the installed flag, so a purchasable
        // app starts a purchase even when it is installed.
        if (index == selectedIndex) {
            repository.getApp(index)?.let { app ->
                if (app.productId.isNotEmpty()) {
                    view?.startPurchase(app.productId)
                } else if (app.isInstalled) {
                    openApp(app.packageName)
                } else {
                    trackAndOpenApp(app.name, app.packageName, "market://details?id=", app.linkToApp, index)
                }
            }
        }
    }

    override fun onItemViewed(index: Int) {
        playPreviewAt(index)
        // The selection is updated before logImpression, so the impression names the app just
        // viewed.
        selectedIndex = index
        logImpression()
        view?.openAppAt(index)
    }

    override fun canShowApps(): Boolean {
        logSimpleEvent("exit_moreapps")
        view?.showEmpty()
        return true
    }

    override fun detachView() {
        stopPreviews()
        player.dispose()
        view = null
    }

    override fun onPurchase(sku: String) {
        navigator.onSkuSelected(sku)
    }

    private fun openApp(packageName: String) {
        navigator.openApp(packageName)
    }

    private fun trackAndOpenApp(appName: String, packageName: String, marketPrefix: String,
                                link: String, appIndex: Int) {
        logEvent(EVENT_NAME, PARAM_APP_NAME, appName)
        val linkToApp = if (link.isEmpty()) marketPrefix + packageName else link

        navigator.openStoreLink(linkToApp, packageName, appIndex)
    }

    private fun playPreviewAt(index: Int) {
        player.stop()
        val sound = repository.getApp(index)?.soundPath
        if (sound != null) {
            player.play(sound)
        }
    }

    private fun playPreviewsStart() {
        for (it in repository.apps) {
            player.load(it.soundPath)
        }
    }

    private fun stopPreviews() {
        for (it in repository.apps) {
            player.setName(it.soundPath)
        }
    }

    private fun logEvent(event: String, param: String, value: String) {
        val params = HashMap<String, String>()

        params[param] = value
        params[PARAM_VERSION] = PARAM_VALUE
        analytics?.logEvent(event, params)
    }

    private fun logImpression() {
        val app = repository.getApp(selectedIndex)
        if (app != null) {
            logEvent(EVENT_NAME_IMPRESSION, PARAM_APP_NAME, app.name)
        }
    }

    private fun logSimpleEvent(event: String) {
        analytics?.logSimpleEvent(event)
    }

    private fun clampIndex(index: Int, appsSize: Int): Int {
        return if (index < 0 || index > appsSize - 1) 0 else index
    }
}
