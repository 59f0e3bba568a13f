package lanvitec

import android.app.Activity
import app.promo.actions.PromoAction
import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement
import logging.Logger2 as Logger
import ui2.openViewUri

/**
 * Opens the promoted app via the provided custom cross promo opener,
 * falling back to opening the promoted app url.
 *
 * @property customLanviTecOpener custom cross promo opener.
 * @property promotedAppUrl promoted app url.
 */
class CustomLanviTecActionStrategy(
    private val logger: Logger,
    private val customLanviTecOpener: LanviTecListener,
    private val promotedAppUrl: String
) : PromoAction {

    private val lanviTecPlacement: Placement = Placement.PopupsPlacement(url = promotedAppUrl)

    override fun execute(activity: Activity, closePromo: () -> Unit) {
        if (!customLanviTecOpener.openWithCustomOpener(activity.packageName, lanviTecPlacement)) {
            logMessage("Can't open cross promo with custom opener. Falling back to regular url opening.")
            activity.openViewUri(promotedAppUrl)
        }
        // closePromo runs on both paths, after the custom opener or after the url fallback.
        closePromo()
    }

    /**
     * Returns true only when a promoted app other than the current one was found and onPromote was
     * called.
     */
    private fun LanviTecListener.openWithCustomOpener(
        currentAppPackageName: String,
        lanviTecPlacement: Placement
    ): Boolean {
        val promotingApp = LanviTecApp.customOrDefault(currentAppPackageName)
        // Only the first app matching the url is considered; it is rejected if it is the current app.
        val promotedApp = LanviTecApp.values
            .firstOrNull { URLContainsCaseInsensitive(lanviTecPlacement.url.orEmpty(), it.packageName) }
            ?.takeIf { it.packageName != currentAppPackageName }
        return if (promotedApp != null) {
            onPromote(promotingApp, promotedApp, lanviTecPlacement)
            true
        } else {
            logMessage(
                message = "Can't find promoted app for url: ${lanviTecPlacement.url}." +
                        " Current app package: $currentAppPackageName"
            )
            false
        }
    }

    // A match followed by '.' belongs to a longer package name and is not counted.
    private fun URLContainsCaseInsensitive(
        url: String,
        packageName: String
    ): Boolean {
        // Only the first occurrence is checked. For "com.app": "id=com.app&hl=en" matches,
        // "id=com.app" at the end matches, "id=com.app.pro" does not.
        val index = url.indexOf(packageName, ignoreCase = true)
        val afterMatch = url.getOrNull(index + packageName.length)
        // afterMatch is read from an unrelated position when index is -1; the index check must
        // stay.
        return index != -1 && (afterMatch == null || afterMatch != '.')
    }

    private fun logMessage(message: String) {
        logger.log("CustomLanviTecActionStrategy", message)
    }
}
