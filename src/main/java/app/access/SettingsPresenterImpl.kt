/*
 * Drives the settings screen. attachView stores the view, pushes the menu and current settings
 * into it, and then starts the promo subscription. Click and toggle handlers flip or read model
 * values, update the view, and log analytics events. accept maps a picked menu entry to a view
 * navigation call. Every view call goes through the nullable view, so actions that arrive before
 * attachView do nothing.
 */
package app.access

import app.promo4.TrackableEvent
import app.scheduler.GdxDispatchers
import analytics4.Analyst
import com.dradario.guitar.ui.screen.main.cross.LanviTecFeature
import lanvitec.placement.LanviTecListener
import guitar.Handedness
import io.reactivex.rxkotlin.subscribeBy
import promo5.PromoPlacement
import promo5.launchLanviTec
import screens.BaseScreen.ScreenType

internal class SettingsPresenterImpl(
    private val model: SettingsModel,
    private val resolver: SettingsResolver,
    private val analyst: Analyst,
    private val lanviTec: LanviTecListener
) : SettingsPresenter {

    /**
     * Null until attachView runs.
     */
    private var view: SettingsView? = null

    // item currently shown in the banner, opened when the banner is clicked
    private var selectedPromo: LanviTecFeature.LanviTecItem? = null

    /**
     * Loads the promo item on the io scheduler and delivers it on GdxDispatchers. It then keeps
     * the item for onLanviTecClick and shows it. Errors are only printed, so the banner is simply
     * not shown.
     */
    private fun subscribeLanviTec() {
        model.observeLanviTec()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(GdxDispatchers)
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {
                    selectedPromo = it
                    view?.showLanviTec(it)
                }
            )
    }

    // marks a pending promo as opened; true hides the more apps counter
    private fun checkAndMarkNewFlags(): Boolean {
        val hasPendingPromo = model.hasPendingPromo()

        if (hasPendingPromo) {
            model.setPromoOpened(true)
        }
        // Returns true when reminders are enabled, even if no promo was pending. Because of the
        // side effect above, a later call sees no pending promo.
        return hasPendingPromo or (
                model.isRemindersEnabled
        )
    }

    override fun onBackPressed(): Boolean {
        view?.closeScreen()
        return true
    }

    override fun onInstagramClick() {
        var instagramTapCount = model.instagramClicks
        instagramTapCount++

        model.instagramClicks = instagramTapCount

        // Logs nothing on the very first tap (stored count 0 becomes 1). From the second tap on,
        // the event is logged every time.
        if (instagramTapCount > 1) {
            analyst.logSimpleEvent("instagram_click_2")
        }

        view?.openInstagram()
    }

    override fun onLanviTecClick() {
        // Does nothing until the promo subscription has delivered an item. When the promo flag is
        // on, the paid URL is used instead of the free one.
        selectedPromo?.let {
            val url = if (model.isIaPromoEnabled) it.paidUrl else it.freeUrl
            lanviTec.launchLanviTec(url, it.packageName, PromoPlacement.SETTINGS_BANNER)
        }
    }

    override fun attachView(view: SettingsView) {
        this.view = view

        // Works on a copy, so inserting the debugger entry never changes the shared companion
        // list.
        val menuItems = menuItems.toMutableList()

        if (resolver.hasMediationDebugger()) {
            menuItems.add(0, ScreenType.APP_LOVIN_MAX_MEDIATION_DEBUGGER)
        }
        // checkAndMarkNewFlags runs here, so attaching the view marks any pending promo as opened.
        // When it returns true, the count shown is 0 instead of the resolver's count.
        view.showMenuItems(menuItems, if (checkAndMarkNewFlags()) 0 else resolver.getMoreAppsCount())
        view.showInstrument(model.instrumentType)
        view.showStrummingSwitch(model.isStrummingEnabled)
        view.showMusician(model.getMusician2())
        // Subscribes last, after view is set, so the delivered item can reach the view.
        subscribeLanviTec()
    }

    override fun onHandToggle() {
        // Flips the stored hand. The view is updated before the new value is saved and logged.
        val value = Handedness.opposite(model.getMusician2())

        view?.showMusician(value)
        model.setMusician(value)
        analyst.logEvent(
            "settings_hand", mapOf(
                "param" to if (Handedness.RIGHT_HANDED == value) "right" else "left"
            )
        )
    }

    override fun onSupportClick() {
        view?.openSupport()
    }

    override fun onStrummingToggle() {
        // Computes the flipped value once and uses it for the view, the store and the event
        // parameter, so all three agree.
        val enabled = !model.isStrummingEnabled

        view?.showStrummingSwitch(enabled)
        model.isStrummingEnabled = enabled

        analyst.logEvent(
            "settings_strumming",
            mapOf("param" to if (enabled) "on" else "off")
        )
    }

    override fun onViewShown(view: SettingsView) {
        analyst.logSimpleEvent(TrackableEvent.OnSettingsScreen.obtain().name)
        // Starts a new session in the model each time the screen is shown.
        model.resetSession()
    }

    override fun onShareClick() {
        view?.openShare()
    }

    /**
     * Only the menu entries and the debugger entry are handled. Any other ScreenType throws
     * IllegalArgumentException.
     */
    override fun accept(item: ScreenType) {
        when (item) {
            ScreenType.CHORDS_MODE -> dispatchChordsMode()
            ScreenType.SOLO_MODE -> dispatchSoloMode()
            ScreenType.MORE_APPS -> dispatchMoreApps()
            ScreenType.CHORDS_LIB -> dispatchChordsLibrary()
            ScreenType.CHORDS_FIND -> dispatchChordsFinder()
            ScreenType.APP_LOVIN_MAX_MEDIATION_DEBUGGER -> resolver.openMediationDebugger()
            else -> throw IllegalArgumentException("Wrong item type")
        }
    }

    private fun dispatchChordsMode() {
        view?.openChordsMode()
    }

    private fun dispatchSoloMode() {
        view?.openSoloMode()
    }

    private fun dispatchMoreApps() {
        view?.openMoreApps()
    }

    private fun dispatchChordsLibrary() {
        view?.openChordsLibrary()
    }

    private fun dispatchChordsFinder() {
        view?.openChordsFinder()
    }

    override fun onDebuggerClick() {
        view?.openMediationDebugger()
    }

    private companion object {

        /**
         * The base menu order. attachView may prepend the mediation debugger entry to a copy of
         * it.
         */
        val menuItems: List<ScreenType> = listOf(
            ScreenType.CHORDS_MODE,
            ScreenType.SOLO_MODE,
            ScreenType.MORE_APPS,
            ScreenType.CHORDS_LIB,
            ScreenType.CHORDS_FIND
        )
    }

}
