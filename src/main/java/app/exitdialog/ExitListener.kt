/*
 * Callbacks for the dialog's impression and each user choice.
 */
package app.exitdialog

interface ExitListener {

    fun onExitNo()

    fun onExitYes()

    fun onBannerClick()

    fun onMoreAppsClick()

    fun onImpression()

}
